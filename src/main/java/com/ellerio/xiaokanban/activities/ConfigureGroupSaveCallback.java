/*
 * On failure, shows a toast with the numeric error code. On success with a group, updates
 * GroupManager and posts a MODIFY GroupChangeEvent. Unlike the modify callback, it leaves the
 * activity's group field unchanged.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.helper.ConfigGroupCallback;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.GroupChangeEvent;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.ApiResultCode;

class ConfigureGroupSaveCallback implements ConfigGroupCallback {
    final ConfigureGroupActivity activity;

    ConfigureGroupSaveCallback(ConfigureGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean succeed, ApiResultCode code, Group group) {
        if (!succeed) {
            activity.showToast("\u8bbe\u7f6e\u5931\u8d25, \u9519\u8bef\u7801:" + code.getCode());
        } else if (group != null) {
            GroupManager.getInstance().updateGroup(group, true);
            de.greenrobot.event.EventBus.getDefault().post(new GroupChangeEvent(ChangeAction.MODIFY, group));
        }
    }
}
