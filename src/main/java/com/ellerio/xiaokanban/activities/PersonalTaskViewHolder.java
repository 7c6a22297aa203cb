/*
 * Caches the four views of one personal task row so PersonalTaskAdapter can rebind a recycled row
 * without looking its views up again.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.views.CategoryTextView;
import com.ellerio.xiaokanban.views.DeadlineTextView;

class PersonalTaskViewHolder {
    final PersonalInfoActivity activity;
    TextView contentText;
    TextView groupNameText;
    CategoryTextView categoryView;
    DeadlineTextView deadlineView;

    public PersonalTaskViewHolder(PersonalInfoActivity activity, View view) {
        this.activity = activity;
        this.contentText = (TextView) view.findViewById(R.id.tv_content);
        this.groupNameText = (TextView) view.findViewById(R.id.tv_group_name);
        // Category and deadline use custom views; the adapter fills them through setCategory and
        // setDeadline.
        this.categoryView = (CategoryTextView) view.findViewById(R.id.tv_category);
        this.deadlineView = (DeadlineTextView) view.findViewById(R.id.tv_deadline);
    }
}
