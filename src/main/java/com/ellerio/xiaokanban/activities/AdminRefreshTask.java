/*
 * Refreshes the admin settings screen when a group change summary holds a MODIFY event for the
 * screen's group. It looks the event up by the activity's current group id, reloads the group from
 * GroupManager, then redraws the admin list and the confirm button.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.cache.GroupCache;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.ChangeEvent;
import com.ellerio.xiaokanban.model.ChangeType;
import com.ellerio.xiaokanban.utils.AppLogger;

class AdminRefreshTask implements Runnable {
    final SettingAdminsActivity activity;
    final Object changeSummary;

    AdminRefreshTask(SettingAdminsActivity activity, Object changeSummary) {
        this.activity = activity;
        this.changeSummary = changeSummary;
    }

    @Override
    public void run() {
        // changeSummary is cast to GroupCache here, so a summary of any other type fails with
        // ClassCastException.
        ChangeEvent changeEvent = ((GroupCache) changeSummary).get(activity.group.getId());
        if (changeEvent != null && changeEvent.getType() == ChangeType.MODIFY) {
            activity.group = GroupManager.getInstance().getGroup(activity.group.getId());
            if (activity.group == null) {
                AppLogger.reportEvent(
                        "SettingAdminsActivity",
                        "update GroupManager.ChangeSummary = MODIFY and Group = null ");
                activity.finish();
            }
            activity.renderAdmins();
            activity.updateConfirmButton();
        }
    }
}
