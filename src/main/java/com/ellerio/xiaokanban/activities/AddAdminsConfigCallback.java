/*
 * Handles the result of a group configuration request for AddAdminsActivity. The loading dialog is
 * closed first in every case. On success the returned group is stored through GroupManager and the
 * activity finishes; on failure the activity stays open, shows a toast and reports an event
 * carrying the error code.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.helper.ConfigGroupCallback;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

class AddAdminsConfigCallback implements ConfigGroupCallback {
  AddAdminsConfigCallback(AddAdminsActivity activity, LoadingDialog loadingDialog) {
    this.activity = activity;
    this.loadingDialog = loadingDialog;
  }

  @Override
  public void onResult(Boolean successful, ApiResultCode errorCode, Group group) {
    loadingDialog.dismiss();

    if (successful) {
      GroupManager.getInstance().updateGroup(group, true);

      activity.finish();
    } else {
      activity.showToast(activity.getString(R.string.setting_failed));
      AppLogger.reportEvent("AddAdminsActivity", "config group failed, error code:" + errorCode.getCode());
    }
  }

  final AddAdminsActivity activity;
  final LoadingDialog loadingDialog;
}
