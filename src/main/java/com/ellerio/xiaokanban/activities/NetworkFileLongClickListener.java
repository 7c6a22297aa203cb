/*
 * On long press, reveals a hidden text view on the file screen that shows the file's size, MIME
 * type and URL.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

class NetworkFileLongClickListener implements View.OnLongClickListener {

    final NetworkFileActivity activity;

    NetworkFileLongClickListener(NetworkFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        StringBuilder builder = new StringBuilder();
        builder.append("size: " + activity.fileInfo.getSize());
        builder.append("\nmime: " + activity.fileInfo.getMime());
        builder.append("\nuri: " + activity.fileInfo.getUrl());

        TextView dataText = (TextView) activity.findViewById(R.id.network_file_activity_debug_data);
        dataText.setVisibility(View.VISIBLE);
        dataText.setText(builder.toString());
        // Returning false leaves the long click unconsumed, so the platform treats it as not
        // handled.
        return false;
    }
}
