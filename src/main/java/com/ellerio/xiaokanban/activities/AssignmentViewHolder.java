/*
 * Caches the four text views of one task row and fills them from a Task. bind runs the per-field
 * setters in a fixed order, and each one sets its view, so a recycled row keeps nothing from the
 * task it showed before. The group name comes from the GroupManager cache, not from the task
 * itself.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.views.DeadlineTextView;

import lombok.NonNull;

class AssignmentViewHolder {
    final AssignmentAdapter adapter;

    TextView contentView;
    TextView assigneeView;
    TextView categoryView;
    DeadlineTextView deadlineView;

    public AssignmentViewHolder(AssignmentAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.contentView = (TextView) itemView.findViewById(R.id.tv_content);
        this.assigneeView = (TextView) itemView.findViewById(R.id.tv_assignee);
        this.categoryView = (TextView) itemView.findViewById(R.id.tv_category);
        this.deadlineView = (DeadlineTextView) itemView.findViewById(R.id.tv_deadline);
    }

    /**
     * A null task throws NullPointerException before any view is touched, so a row is never half
     * bound.
     */
    public void bind(@NonNull Task task) {
        if (task == null)
            throw new NullPointerException("task");

        bindContent(task);
        bindCategory(task);
        bindDeadline(task);
        bindAssignee(task);
    }

    private void bindContent(Task task) {
        this.contentView.setText(task.getSummary());
    }

    private void bindCategory(Task task) {
        this.categoryView.setText(task.getCategory().getName());
    }

    /**
     * The assignee text is set only when both the group and the assignee are found. Otherwise the
     * view is cleared.
     */
    private void bindAssignee(Task task) {
        Group group = GroupManager.getInstance().getGroup(task.getGroupId());
        Member assignee = task.getAssignee();
        if (group != null && assignee != null) {
            // A group named "A" and a member named "B" give "A B ", with a trailing space.
            assigneeView.setText(group.getName() + " " + assignee.getDisplayName() + " ");
        } else {
            assigneeView.setText("");
        }
    }

    private void bindDeadline(Task task) {
        this.deadlineView.setDeadline(task.getDeadline());
    }
}
