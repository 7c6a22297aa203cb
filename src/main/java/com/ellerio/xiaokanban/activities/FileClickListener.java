/*
 * Opens the network-file viewer for a tapped attachment. It forwards the file's name, URL, MIME
 * type, hash, size and timestamp.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.FileInfo;
import com.ellerio.xiaokanban.views.FileListener;

class FileClickListener implements FileListener {
    final TaskActivity activity;

    FileClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileClick(int position, FileInfo file) {
        NetworkFileActivity.start(activity, file.getName(), file.getUrl(), file.getMime(), file.getHash(),
                file.getSize(), file.getTimestamp());
    }
}
