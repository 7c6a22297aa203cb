/*
 * Holds the views of one recycled task row and fills them from a Task. TaskAdapter creates one
 * holder per inflated row and calls bind for every position shown. The bound task and the adapter
 * are read later by MoreMenuController and TaskUpdateCallback when the row's menu is used.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.views.CategoryTextView;
import com.ellerio.xiaokanban.views.DeadlineTextView;

import lombok.NonNull;

class TaskViewHolder {
    ImageView avatarView;
    TextView contentView;
    TextView groupNameView;
    CategoryTextView categoryView;
    DeadlineTextView deadlineView;
    ImageButton moreButton;
    View dividerView;

    /**
     * Replaced on every bind, so it always matches the task whose row is currently shown.
     */
    Task task;

    final TaskAdapter adapter;

    public TaskViewHolder(TaskAdapter adapter, View view) {
        this.adapter = adapter;
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        groupNameView = (TextView) view.findViewById(R.id.tv_group_name);
        categoryView = (CategoryTextView) view.findViewById(R.id.tv_category);
        deadlineView = (DeadlineTextView) view.findViewById(R.id.tv_deadline);
        moreButton = (ImageButton) view.findViewById(R.id.ib_more);
        // The listener is set once per row, and it reads the task that is bound when it is
        // clicked.
        moreButton.setOnClickListener(new MoreButtonClickListener2(this));
        dividerView = view.findViewById(R.id.divider);
    }

    /**
     * Every view is reset on each call, because a recycled row still shows the previous task's
     * data.
     */
    public void bind(@NonNull Task task, int position) {
        if (task == null) {
            throw new NullPointerException("task");
        }
        this.task = task;
        loadAvatar(task);
        bindContent(task);
        bindCategory(task);
        bindDeadline(task);
        updateDividerVisibility(position);
        // The group is looked up by the task's group id. When nothing matches, the group name
        // text is cleared.
        final Group group = GroupManager.getInstance().findGroup(task.getGroupId());
        if (group != null) {
            bindGroupName(group);
        } else {
            groupNameView.setText("");
        }
    }

    private void loadAvatar(Task task) {
        final String avatarUrl = task.getCreator().getAvatarUrl();
        ImageLoader.getInstance().displayMember(avatarUrl, avatarView);
    }

    private void bindContent(Task task) {
        contentView.setText(task.getSummary());
    }

    private void bindCategory(Task task) {
        categoryView.setCategory(task.getCategory());
    }

    private void bindGroupName(Group group) {
        groupNameView.setText(group.getName());
    }

    private void bindDeadline(Task task) {
        deadlineView.setDeadline(task.getDeadline());
    }

    /**
     * Only the last row hides its divider. Example: with 5 tasks, position 4 gets GONE and
     * positions 0 to 3 get VISIBLE.
     */
    private void updateDividerVisibility(int position) {
        dividerView.setVisibility(position == adapter.getCount() - 1 ? View.GONE : View.VISIBLE);
    }
}
