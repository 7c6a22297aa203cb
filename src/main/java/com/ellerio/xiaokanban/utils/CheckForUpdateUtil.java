/*
 * Runs the in-app update flow. checkForUpdate sends the SDK level and the app's versionCode to the
 * server, behind a progress dialog for manual checks, and UpdateResponseHandler turns the reply
 * into dialogs whose download buttons call downloadApk. downloadApk queues the package with the
 * system DownloadManager and registers DownloadCompletedReceiver on the application context. When
 * the matching download finishes, the receiver looks up the local file and installs it only if the
 * archive carries this app's package name. These steps share static state: the progress dialog,
 * the queued download id, the receiver with its registration flag, and the downloading flag that
 * the dialog listeners and the receiver reset.
 */
package com.ellerio.xiaokanban.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.VersionCheckRequestBuilder;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.io.File;

public class CheckForUpdateUtil {

    /* 正在下载最新安装包 */
    public static boolean downloading;
    public static boolean updateChecking;

    private static boolean receiverRegistered;
    /**
     * Id of the queued package download, or -1 when none is pending; the receiver ignores
     * completions carrying any other id.
     */
    private static long apkDownloadId = -1;
    private static DownloadCompletedReceiver downloadReceiver;
    /**
     * Created only for manual checks, so dismissProgressDialog is valid only after a manual
     * checkForUpdate.
     */
    private static LoadingDialog progressDialog;

    public static void checkForUpdate(Activity activity, boolean manualCheck) {

        String platform = "android";
        String osVersion;
        long channelId;

        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            PackageManager pm = activity.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            osVersion = "" + sdkVersion;
            // The app's versionCode is what the server receives as the channel id.
            channelId = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package info cannot be found, no request is sent and no dialog shows.
            return;
        }

        // Automatic checks run silently. Only a manual check shows the cancelable progress dialog,
        // which UpdateResponseHandler dismisses when the reply arrives.
        if (manualCheck) {
            createProgressDialog(activity);
            showProgressDialog(activity.getString(R.string.getting_latest_version), true);
        }

        UpdateResponseHandler updateResponseHandler = new UpdateResponseHandler(activity, manualCheck);
        VersionCheckRequestBuilder builder = new VersionCheckRequestBuilder(updateResponseHandler, platform, osVersion, channelId);
        // The handler's shouldDeliver drops the reply once the activity is finishing.
        RequestManager.getInstance().add(activity, builder.execute());
    }

    private static void createProgressDialog(Context context) {
        progressDialog = new LoadingDialog(context);
    }

    private static void showProgressDialog(String message, boolean cancelable) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    static void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    public static void installApk(Context context, String fileName) {
        // Does nothing when the path is null or the file is missing.
        if (fileName != null && new File(fileName).exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
            // NEW_TASK is needed because the caller may pass a non-activity context, such as the
            // application context the download receiver is registered on.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void downloadApk(Context context, String url) {

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Keeps the package download out of the system downloads list.
        request.setVisibleInDownloadsUi(false);

        // The receiver starts the install when the download completes.
        unregisterDownloadReceiver(context.getApplicationContext());
        // The old receiver is dropped first, so starting another download leaves only one receiver
        // registered. Both calls use the application context so the receiver outlives the calling
        // activity.
        registerDownloadReceiver(context.getApplicationContext());
        // Storing the new id means a completion from an earlier download no longer triggers an
        // install.
        apkDownloadId = downloadManager.enqueue(request);
        downloading = true;
    }

    private static boolean isOwnPackageArchive(Context context, String fileName) {
        if (fileName == null || !new File(fileName).exists())
            return false;
        PackageInfo archiveInfo = context.getPackageManager().getPackageArchiveInfo(fileName, 0);
        // Installs only archives whose package name equals this app's. A null info from an
        // unreadable file also yields false.
        return archiveInfo != null && context.getPackageName().equals(archiveInfo.packageName);
    }

    public static void registerDownloadReceiver(Context context) {
        downloadReceiver = new DownloadCompletedReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Also listens for notification clicks. These carry no file path, so they only clear the
        // downloading flag.
        context.registerReceiver(downloadReceiver, filter);
        receiverRegistered = true;
    }

    public static void unregisterDownloadReceiver(Context context) {
        // Nothing to do when no receiver was created or it was already cleared.
        if (downloadReceiver == null)
            return;

        try {
            if (receiverRegistered) {
                context.unregisterReceiver(downloadReceiver);
                receiverRegistered = false;
            }
        } catch (IllegalArgumentException e) {
            // Unregistering a receiver the context does not know throws IllegalArgumentException.
            // It is logged here, and the finally block still clears the reference.
            e.printStackTrace();
        } finally {
            downloadReceiver = null;
        }
    }

    public static class DownloadCompletedReceiver extends BroadcastReceiver {

        private DownloadManager downloadManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            String filePath = null;
            String action = intent.getAction();

            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                // Skips other downloads, older downloads, and repeat broadcasts that arrive after
                // the id is reset below.
                if (apkDownloadId == -1 || downloadId != apkDownloadId)
                    return;
                // Reset before the query so a second broadcast for the same id is ignored.
                apkDownloadId = -1;
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor c = downloadManager.query(query);

                // Scans each row's columns for the local filename. The break leaves only the
                // column loop, so the last row wins; the id filter keeps the result to at most one
                // row.
                int columnCount = c.getColumnCount();
                while (c.moveToNext()) {
                    for (int i = 0; i < columnCount; i++) {
                        String columnName = c.getColumnName(i);
                        String string = c.getString(i);
                        if (columnName.equals(DownloadManager.COLUMN_LOCAL_FILENAME)) {
                            filePath = string;
                            break;
                        }
                    }
                }
                c.close();
            } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                //点击通知栏后，无操作
            }

            // Reached for both actions, so a notification click also clears downloading. In that
            // case filePath stays null and nothing is installed.
            downloading = false;
            if (isOwnPackageArchive(context, filePath)) {
                installApk(context, filePath);
            }
        }
    }
}
