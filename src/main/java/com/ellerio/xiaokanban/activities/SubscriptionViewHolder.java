/*
 * Holds the views of one subscription row and fills them from the row's task: the assignee avatar,
 * the summary, the category name, the deadline and the name of the task's group. Views are looked
 * up once when the row is inflated and reused each time SubscriptionAdapter rebinds the row.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.SubscriptionWrapper;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.views.DeadlineTextView;

import lombok.NonNull;

class SubscriptionViewHolder {

    final SubscriptionAdapter adapter;

    ImageView avatarView;
    TextView contentView;
    DeadlineTextView deadlineView;
    TextView groupNameView;
    TextView categoryView;

    public SubscriptionViewHolder(SubscriptionAdapter adapter, View view) {
        this.adapter = adapter;

        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        deadlineView = (DeadlineTextView) view.findViewById(R.id.tv_deadline);
        groupNameView = (TextView) view.findViewById(R.id.tv_group_name);
        categoryView = (TextView) view.findViewById(R.id.tv_category);
    }

    public void bind(@NonNull SubscriptionWrapper subscription) {
        // A null wrapper throws a NullPointerException named "subscription" before any view
        // changes.
        if (subscription == null) {
            throw new NullPointerException("subscription");
        }

        bindAvatar(subscription.getTask());
        bindContent(subscription.getTask());
        bindCategory(subscription.getTask());
        bindDeadline(subscription.getTask());
        bindGroupName(subscription.getTask());
    }

    private void bindAvatar(Task task) {
        // The task's assignee avatar is shown, not the subscriber's; an unassigned task
        // shows the placeholder.
        String url = task.getAssignee() == null ? null : task.getAssignee().getAvatarUrl();
        ImageLoader.getInstance().displayMember(url, avatarView);
    }

    private void bindContent(Task task) {
        contentView.setText(task.getSummary());
    }

    private void bindCategory(Task task) {
        // The category name is prefixed with a space, and the task must have a category.
        categoryView.setText(" " + task.getCategory().getName());
    }

    private void bindGroupName(Task task) {
        // The group comes from GroupManager by the task's group id; when it is not found, the text
        // is left as it was.
        Group group = GroupManager.getInstance().getGroup(task.getGroupId());
        if (group != null) {
            groupNameView.setText(group.getName());
        }
    }

    private void bindDeadline(Task task) {
        deadlineView.setDeadline(task.getDeadline());
    }
}
