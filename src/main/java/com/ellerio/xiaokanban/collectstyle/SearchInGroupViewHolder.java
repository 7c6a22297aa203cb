/*
 * Holds the views of one in-group search result row, found once per inflated row. bind fills them
 * from a Task: summary, category, deadline and assignee.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.views.CategoryTextView;
import com.ellerio.xiaokanban.views.DeadlineTextView;

import lombok.NonNull;

class SearchInGroupViewHolder {

    /**
     * Kept for its Context, which setAssignee needs to read the assign_to string resource.
     */
    final SearchInGroupAdapter adapter;

    TextView contentView;
    TextView assigneeView;
    CategoryTextView categoryView;
    DeadlineTextView deadlineView;


    public SearchInGroupViewHolder(SearchInGroupAdapter a, View itemView) {
        adapter = a;
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        assigneeView = (TextView) itemView.findViewById(R.id.tv_assignee);
        categoryView = (CategoryTextView) itemView.findViewById(R.id.tv_category);
        deadlineView = (DeadlineTextView) itemView.findViewById(R.id.tv_deadline);
    }

    public void bind(@NonNull Task item) {
        // A null task throws a NullPointerException naming "task" before any view is touched.
        if (item == null) {
            throw new NullPointerException("task");
        }

        setContent(item.getSummary());
        setCategory(item.getCategory());
        setDeadline(item.getDeadline());
        setAssignee(item.getAssignee());
    }

    private void setContent(String content) {
        contentView.setText(content);
    }

    private void setCategory(Category category) {
        categoryView.setCategory(category);
    }

    private void setAssignee(Member assignee) {
        // A task with an assignee shows the assign_to string formatted with the display name;
        // without one the text is set to null, which also clears a recycled row.
        if (assignee != null) {
            String format = adapter.getContext().getResources().getString(R.string.assign_to);
            String str = String.format(format, assignee.getDisplayName());
            assigneeView.setText(str);
        } else {
            assigneeView.setText(null);
        }
    }

    private void setDeadline(long deadline) {
        // The raw deadline value is passed on; DeadlineTextView decides how it is shown.
        deadlineView.setDeadline(deadline);
    }
}
