/*
 * Handles the result of a group icon or background update on SetGroupIconAndBackgroundActivity.
 * The loading dialog is dismissed first. Failure shows a toast with the error code and leaves the
 * screen open, while success stores the group, posts a MODIFY GroupChangeEvent on the default
 * EventBus and finishes.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.Toast;

import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.GroupChangeEvent;
import com.ellerio.xiaokanban.helper.ConfigGroupCallback;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.views.LoadingDialog;

class SetGroupIconCallback implements ConfigGroupCallback {
    final SetGroupIconAndBackgroundActivity activity;
    final LoadingDialog loadingDialog;

    SetGroupIconCallback(SetGroupIconAndBackgroundActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onResult(Boolean isSucceed, ApiResultCode code, Group group) {
        loadingDialog.dismiss();
        if (!isSucceed) {
            Toast.makeText(activity, "设置失败, 错误码:" + code.getCode(), Toast.LENGTH_SHORT).show();
        } else {
            // A successful result with a null group still finishes the screen, but nothing is
            // saved or posted.
            if (group != null) {
                GroupManager.getInstance().saveGroup(group, true);
                de.greenrobot.event.EventBus.getDefault().post(new GroupChangeEvent(
                        ChangeAction.MODIFY, group));
            }
            activity.finish();
        }
    }
}
