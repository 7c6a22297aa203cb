/*
 * Handles the server's reply to the category-filter update sent by MyTaskFragment.onFilterResult.
 * On success it stores the chosen ids and then refreshes the fragment's title and list. On failure
 * it only logs. onFinish dismisses the loading dialog.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.EmptyResponse;
import com.ellerio.xiaokanban.net.request.UpdateUserSettingsListener;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.util.List;

class FilterSaveCallback extends UpdateUserSettingsListener {

    final MyTaskFragment fragment;
    final List tasks;
    final LoadingDialog dialog;

    FilterSaveCallback(MyTaskFragment theBringer, List theCategoryIds, LoadingDialog theDialog) {
        fragment = theBringer;
        tasks = theCategoryIds;
        dialog = theDialog;
    }

    @Override
    protected boolean shouldDeliver() {
        // Returns false once the fragment is detached, because the success path works on its
        // views.
        return fragment.isAdded();
    }

    @Override
    protected void onResponse(ApiResult result, EmptyResponse response) {
        if (result.isFailed()) {
            AppLogger.reportEvent("MyTaskFragment", result.describe());
        }
        else {
            // The ids are stored first because updateTitle reads the selection from Settings to
            // pick its text.
            Settings.getInstance().setSelectedIds(tasks);
            fragment.updateTitle();
            fragment.refreshFromStart();
        }
    }

    @Override
    protected void onFinish() {
        dialog.dismiss();
    }
}
