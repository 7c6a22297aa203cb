/*
 * Caches the views of one dynamic list row, found once when the row is inflated; a recycled row
 * keeps the same holder. Each holder gives its avatar its own click listener, which opens the
 * tagged member's profile, and bind fills the title and the two content views.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

class DynamicViewHolder {

    final DynamicListAdapter adapter;
    ImageView avatar;
    TextView title, time, content, contentWithBackground, groupName;
    View upperLine, lowerLine;

    DynamicViewHolder(DynamicListAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        this.title = (TextView) itemView.findViewById(R.id.tv_title);
        this.content = (TextView) itemView.findViewById(R.id.content);
        this.contentWithBackground = (TextView) itemView.findViewById(R.id.content_with_background);
        this.time = (TextView) itemView.findViewById(R.id.time);
        this.groupName = (TextView) itemView.findViewById(R.id.tv_group_name);
        this.upperLine = itemView.findViewById(R.id.v_line_up);
        this.lowerLine = itemView.findViewById(R.id.v_line_low);

        this.avatar.setOnClickListener(new DynamicAvatarClickListener(this, adapter));
    }

    /**
     * Visibility of the plain and the background content views is set separately, so both can show
     * or both can be hidden; their text is set even when hidden.
     */
    final void bind(CharSequence titleText, boolean isContentVisible, String contentText, boolean isContentRestrictVisible,
                    String contentRestrictedText) {
        title.setText(titleText);
        content.setVisibility(isContentVisible ? View.VISIBLE : View.GONE);
        contentWithBackground.setVisibility(isContentRestrictVisible ? View.VISIBLE : View.GONE);
        content.setText(contentText);
        contentWithBackground.setText(contentRestrictedText);
    }
}
