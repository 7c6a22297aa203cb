/*
 * Saves the images selected in SelectImagesActivity through ExternalStorageManager and returns the
 * saved paths to the caller. onPreExecute shows a loading indicator and doInBackground saves each
 * path off the main thread. onPostExecute then hides the indicator, sets RESULT_OK with the list
 * and finishes the activity.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.ExceptionUtils;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;

import java.util.ArrayList;

/**
 * 保存用户所作的图片的选择
 *
 * @see {@link AsyncTask}
 */
class SelectImagesTask extends AsyncTask {
    final SelectImagesActivity activity;

    SelectImagesTask(SelectImagesActivity selectImagesActivity) {
        this.activity = selectImagesActivity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadSelectedImages(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((ArrayList) result);
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    protected ArrayList<String> loadSelectedImages(Object... params) {
        ArrayList<String> imagePaths = new ArrayList<String>();
        for (String file : activity.selectedPaths) {
            try {
                String newFile = ExternalStorageManager.getInstance().saveImage(file);
                imagePaths.add(newFile);
            } catch (Exception e) {
                AppLogger.reportEvent(
                        "SelectImagesActivity", "save selected image FAILED, image: " + file +
                        ", EXCEPTION: " + ExceptionUtils.stackTraceToString(e));
            }
        }
        return imagePaths;
    }

    protected void deliverResult(ArrayList<String> results) {
        activity.hideLoading();
        Intent data = new Intent();
        // The saved paths are returned under the image_hash extra even when the list is empty.
        data.putStringArrayListExtra("image_hash", results);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

}
