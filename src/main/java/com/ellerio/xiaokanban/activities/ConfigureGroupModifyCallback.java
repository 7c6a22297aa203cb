/*
 * On failure, shows a toast with the numeric error code. On success with a returned group,
 * replaces the activity's group, updates GroupManager and posts a MODIFY GroupChangeEvent. A
 * success with a null group changes nothing.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.helper.ConfigGroupCallback;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.GroupChangeEvent;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.ApiResultCode;

class ConfigureGroupModifyCallback implements ConfigGroupCallback {
    final ConfigureGroupActivity activity;

    ConfigureGroupModifyCallback(ConfigureGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean succeed, ApiResultCode code, Group group) {
        if (!succeed) {
            activity.showToast("\u64cd\u4f5c\u5931\u8d25, \u9519\u8bef\u7801:" + code.getCode());
        } else if (group != null) {
            // The activity's field is replaced before the cache and event, so the activity's later
            // actions use the group returned by the server.
            activity.group = group;
            GroupManager.getInstance().updateGroup(group, true);
            de.greenrobot.event.EventBus.getDefault().post(new GroupChangeEvent(ChangeAction.MODIFY, group));
        }
    }
}
