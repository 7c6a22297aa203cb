/*
 * Turns the server's version-check reply into UI on the activity that started the check. The
 * condition string is matched against three string resources. An optional update shows a
 * non-cancelable dialog offering download or later, a mandatory update offers download or app
 * exit, and no update only toasts for manual checks. Failures also toast only for manual checks,
 * so automatic checks stay silent unless an update exists, and replies for a finishing activity
 * are dropped.
 */
package com.ellerio.xiaokanban.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.CheckForUpdatesResponse;
import com.ellerio.xiaokanban.net.request.VersionCheckListener;

final class UpdateResponseHandler extends VersionCheckListener {

    final Activity activity;
    final boolean manualCheck;

    UpdateResponseHandler(Activity activity, boolean manualCheck) {
        this.activity = activity;
        this.manualCheck = manualCheck;
    }

    @Override
    public boolean shouldDeliver() {
        // Dropping replies once the activity is finishing keeps dialogs from being shown on a
        // closing window.
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult apiResult, CheckForUpdatesResponse response) {
        if (manualCheck) {
            // Dismissed before any branch, failure included, because only manual checks created
            // the dialog.
            CheckForUpdateUtil.dismissProgressDialog();
        }

        if (!apiResult.isSucceed()) {
            if (manualCheck) {
                Toast.makeText(activity, activity.getString(R.string.check_for_updates_failed), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        String condition = response.getCondition();
        String message = response.getMessage();
        String downloadUrl = response.getDownloadUrl();

        // A condition that matches none of the three resources falls through every branch and
        // shows nothing.
        if (activity.getString(R.string.update_yes).equals(condition)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.prompt_update);
            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            }
            builder.setPositiveButton(R.string.download_immediately, new DownloadClickListener(this, downloadUrl));
            builder.setNegativeButton(R.string.later_do, new CancelUpdateListener(this));
            builder.setCancelable(false);
            builder.show();

        } else if (activity.getString(R.string.update_no).equals(condition)) {
            if (manualCheck) {
                Toast.makeText(activity, activity.getString(R.string.latest_version), Toast.LENGTH_SHORT).show();
            }

        } else if (activity.getString(R.string.update_must).equals(condition)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.prompt_update);
            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            }
            builder.setPositiveButton(R.string.download_immediately, new MustDownloadListener(this, downloadUrl));
            builder.setNegativeButton(R.string.later_do, new MustExitListener(this));
            // Not cancelable, so back or an outside tap cannot skip the choice between downloading
            // and exiting.
            builder.setCancelable(false);
            builder.show();
        }
    }
}
