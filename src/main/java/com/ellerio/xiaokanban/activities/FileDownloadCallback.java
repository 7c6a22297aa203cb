/*
 * Drives the file screen through a download. Each event from the HTTP library moves the activity's
 * buttons to the matching DownloadState: DOWNLOADING on start, READY_TO_OPEN on success and back
 * to READY_TO_DOWNLOAD on failure.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.Toast;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.ellerio.xiaokanban.R;

import java.io.File;

import org.apache.http.Header;

class FileDownloadCallback extends FileAsyncHttpResponseHandler {

    final NetworkFileActivity activity;

    FileDownloadCallback(NetworkFileActivity activity, File file) {
        // The superclass writes the response body into this file.
        super(file);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.updateButtons(DownloadState.DOWNLOADING);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        activity.updateButtons(DownloadState.READY_TO_OPEN);
        // The toast names the activity's localFile, not the file argument passed in.
        String text = String.format(activity.getString(R.string.download_complete), activity.localFile
                .toString());
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        activity.updateButtons(DownloadState.READY_TO_DOWNLOAD);
        Toast.makeText(activity, activity.getText(R.string.download_file_failed_notify),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(int i, int i2) {
        // The total is taken from the file info's size, not from the second argument.
        activity.updateProgress(i, activity.fileInfo.getSize());
    }
}
