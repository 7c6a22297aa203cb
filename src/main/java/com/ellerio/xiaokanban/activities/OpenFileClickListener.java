/*
 * Opens an attached file when its row is tapped: the SelectFile under tag_first is resolved to a
 * local file by hash and name, and FileOpener opens it; a null file does nothing.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.SelectFile;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.utils.FileOpener;

import java.io.File;

class OpenFileClickListener implements View.OnClickListener {

    final BasePublishActivity activity;

    OpenFileClickListener(BasePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SelectFile selectFile = (SelectFile) v.getTag(R.id.tag_first);
        File file = ExternalStorageManager.getInstance().getDocumentFile(selectFile.getFileHash(), selectFile.getFileName());
        if (file != null) {
            FileOpener.openFile(activity, file);
        }
    }
}
