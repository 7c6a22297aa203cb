/*
 * Holds the views of one global search result row, and bind fills them from a Task: summary, group
 * name, category, deadline and assignee. The group name is resolved from the task's group id,
 * first against the groups the adapter received with the results and then through GroupManager.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.views.CategoryTextView;
import com.ellerio.xiaokanban.views.DeadlineTextView;

import lombok.NonNull;

class SearchResultViewHolder {

    /**
     * Gives setGroupName access to the adapter's groups list.
     */
    final SearchResultAdapter adapter;

    TextView contentView;
    TextView groupNameView;
    TextView assigneeView;
    CategoryTextView categoryView;
    DeadlineTextView deadlineView;


    public SearchResultViewHolder(SearchResultAdapter a, View itemView) {
        adapter = a;
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        groupNameView = (TextView) itemView.findViewById(R.id.tv_group_name);
        assigneeView = (TextView) itemView.findViewById(R.id.tv_assignee);
        categoryView = (CategoryTextView) itemView.findViewById(R.id.tv_category);
        deadlineView = (DeadlineTextView) itemView.findViewById(R.id.tv_deadline);
    }

    public void bind(@NonNull Task item) {
        // Preconditions.
        if (item == null) {
            throw new NullPointerException("task");
        }

        setContent(item.getSummary());
        setGroupName(item.getGroupId());
        setCategory(item.getCategory());
        setDeadline(item.getDeadline());
        setAssignee(item.getAssignee());
    }

    private void setContent(String content) {
        contentView.setText(content);
    }

    private void setGroupName(long groupId) {
        // 优先从adapter的分组列表中查找，查找不到再从GroupManager中查找
        Group group = (Group) IdentifiableUtils.findById(adapter.groups, groupId);
        // Fallback for tasks whose group was not among the groups sent with the results.
        if (group == null) group = GroupManager.getInstance().getGroup(groupId);

        // When neither source knows the id, the name is blanked, which also clears text left by a
        // recycled row.
        if (group == null) {
            groupNameView.setText("");
        } else {
            groupNameView.setText(group.getName());
        }
    }

    private void setCategory(Category category) {
        categoryView.setCategory(category);
    }

    private void setAssignee(Member assignee) {
        // Unlike the in-group row, no format string is used: the display name is shown as is, and
        // an empty string replaces it when there is no assignee.
        if (assignee == null) {
            assigneeView.setText("");
        } else {
            assigneeView.setText(assignee.getDisplayName());
        }
    }

    private void setDeadline(long deadline) {
        deadlineView.setDeadline(deadline);
    }
}
