/*
 * Caches the five text views of one message row so that MessageActivity.bindMessage can fill them
 * without searching the layout on every bind. MessageAdapter creates one holder per inflated row.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

class MessageViewHolder  {
    final MessageActivity activity;
    TextView timeView;
    TextView groupNameView;
    TextView contentView;
    TextView referenceView;
    TextView commentView;

    MessageViewHolder(MessageActivity activity, View view) {
        this.activity = activity;
        timeView = (TextView) view.findViewById(R.id.time_content);
        groupNameView = (TextView) view.findViewById(R.id.group_name);
        contentView = (TextView) view.findViewById(R.id.message_event);
        referenceView = (TextView) view.findViewById(R.id.message_content);
        commentView = (TextView) view.findViewById(R.id.message_content_with_bg);
    }
}
