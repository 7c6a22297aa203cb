/*
 * A tap on a file opens NetworkFileActivity with the file's name, url, mime type, hash, size and
 * timestamp. The position argument is ignored.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.FileInfo;
import com.ellerio.xiaokanban.views.FileListener;

class FileClickListener2 implements FileListener {
    final TaskActivity activity;

    FileClickListener2(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileClick(int i, FileInfo file) {
        NetworkFileActivity.start(
                activity,
                file.getName(),
                file.getUrl(),
                file.getMime(),
                file.getHash(),
                file.getSize(),
                file.getTimestamp());
    }
}
