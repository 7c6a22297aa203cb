package com.ellerio.xiaokanban;

import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.ConfigureResponse;
import com.ellerio.xiaokanban.net.request.GetConfigureListener;
import com.ellerio.xiaokanban.net.request.GetConfigureTask;
import com.ellerio.xiaokanban.utils.AppLogger;

/**
 * Syncs the account's data after login: the server settings (mi_get_settings) become the app's
 * Settings. The listener is called when the sync ends, also when it failed: the app then goes on
 * with the settings it has.
 */
public class DataSyncManager {
    private static final String TAG = DataSyncManager.class.getSimpleName();

    public static void sync(final CompletionListener listener) {
        GetConfigureTask task = new GetConfigureTask(new GetConfigureListener() {
            @Override
            protected boolean shouldDeliver() {
                return true;
            }

            @Override
            protected void onResponse(ApiResult result, ConfigureResponse data) {
                if (result.isSucceed()) {
                    Settings.setInstance(data.getConfig());
                } else {
                    AppLogger.reportEvent(TAG, result.describe());
                }
                listener.onComplete();
            }
        });
        RequestManager.getInstance().add(DataSyncManager.class, task.execute());
    }
}
