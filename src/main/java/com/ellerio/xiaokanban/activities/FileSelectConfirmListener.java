/*
 * Turns the file activity's selected paths into a result on confirm. Each path whose extension is
 * not a document type is saved as an image, and its returned hash is collected. Each document is
 * hashed with SHA-256 and copied under that hash, and its hash and file name are collected. The
 * three lists go back as intent extras with RESULT_OK, and the activity finishes.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.utils.CryptoUtils;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;

import java.io.File;
import java.util.ArrayList;

class FileSelectConfirmListener implements View.OnClickListener{

    final SelectFileActivity activity;

    FileSelectConfirmListener(SelectFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        ArrayList<String> fileHashs = new ArrayList<String>();
        ArrayList<String> fileNames = new ArrayList<String>();
        ArrayList<String> imageHashs = new ArrayList<String>();

        for (String path : activity.selectedPaths) {
            try {
                String fileExt = FileIconResolver.getExtension(path);
                if (!FileIconResolver.isDocumentExtension(fileExt)) { // image
                    String imageHash = ExternalStorageManager.getInstance().saveImage(path);
                    imageHashs.add(imageHash);
                }
                else {//文件
                    String fileHash = CryptoUtils.sha256File(path);
                    ExternalStorageManager.getInstance().copyToDocument(path, fileHash);
                    fileHashs.add(fileHash);
                    // The hash and the name are added together after the copy, so the two lists
                    // stay index-aligned.
                    fileNames.add(new File(path).getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent();
        intent.putExtra("file_hash", fileHashs);
        intent.putExtra("file_name", fileNames);
        intent.putExtra("image_hash", imageHashs);
        // RESULT_OK is set even when every path failed, which leaves empty lists.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
