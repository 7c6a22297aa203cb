/*
 * Handles the result of a group configuration request made from the admin settings screen. The
 * loading dialog is dismissed first, then either a failure toast is shown or the returned group is
 * stored in GroupManager.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.helper.ConfigGroupCallback;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.views.LoadingDialog;

class AdminUpdateCallback implements ConfigGroupCallback {
    final SettingAdminsActivity activity;
    final LoadingDialog loadingDialog;

    AdminUpdateCallback(SettingAdminsActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onResult(Boolean isSucceed, ApiResultCode code, Group group) {
        loadingDialog.dismiss();
        // isSucceed is a Boolean, so a null value makes this unboxing throw.
        if (!isSucceed) {
            activity.showToast(activity.getString(R.string.setting_failed));
        } else {
            GroupManager.getInstance().saveGroup(group, true);
        }
    }
}
