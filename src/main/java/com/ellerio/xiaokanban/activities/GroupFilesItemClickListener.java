/*
 * Opens the tapped row's file in NetworkFileActivity, passing the FileInfo's name, url, mime type,
 * hash, size and timestamp. The adapter's items must be FileInfo objects, or the cast fails on
 * click.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.model.FileInfo;

class GroupFilesItemClickListener implements AdapterView.OnItemClickListener {
    final GroupFilesActivity activity;

    GroupFilesItemClickListener(GroupFilesActivity groupFilesActivity) {
        this.activity = groupFilesActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        FileInfo fileInfo = (FileInfo) adapterView.getAdapter().getItem(i);
        NetworkFileActivity.start(activity, fileInfo.getName(), fileInfo.getUrl(), fileInfo.getMime(), fileInfo.getHash(), fileInfo.getSize(), fileInfo.getTimestamp());
    }
}
