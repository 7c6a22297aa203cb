package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.views.CategoryTextView;
import com.ellerio.xiaokanban.views.DeadlineTextView;
import com.ellerio.xiaokanban.views.LabelHorizontalLayout;

import java.util.List;

/**
 * One per inflated row, rebound through bind() each time the row is recycled.
 */
class TaskItemViewHolder {
    final TaskListAdapter adapter;
    public ImageView avatar;
    LabelHorizontalLayout labels;
    TextView content;
    TextView assignee;
    CategoryTextView category;
    TextView commentCount;
    DeadlineTextView deadline;
    ImageButton moreButton;
    Task task;

    TaskItemViewHolder(TaskListAdapter adapter, View view) {
        this.adapter = adapter;
        avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        labels = (LabelHorizontalLayout) view.findViewById(R.id.ll_labels);
        content = (TextView) view.findViewById(R.id.tv_content);
        assignee = (TextView) view.findViewById(R.id.tv_assignee);
        category = (CategoryTextView) view.findViewById(R.id.tv_category);
        commentCount = (TextView) view.findViewById(R.id.tv_comment_count);
        deadline = (DeadlineTextView) view.findViewById(R.id.tv_deadline);
        moreButton = (ImageButton) view.findViewById(R.id.ib_more);
        // Set once per row; the listener reads the holder when clicked, so it sees whichever task
        // is bound then.
        moreButton.setOnClickListener(new MoreButtonClickListener(this));
    }

    /**
     * Task bind to Task Item View.
     */
    void bind(Task task) {
        // Kept so click handlers on this row reach the task currently shown.
        this.task = task;
        loadAvatar(task);

        // bind labels to labels view
        setLabels(task.getLabels());
        // bind content to content view
        bindContent(task);
        // bind assignee to assignee view
        bindAssignee(task.getAssignee());
        // bind category to category view
        bindCategory(task);
        // bind comment count
        bindCommentCount(task);
        // bind deadline to deadline view
        bindDeadline(task.getDeadline());
    }

    /** 加载创建者头像到{@link #avatar}中 */
    void loadAvatar(Task task) {
        String url = task.getCreator().getAvatarUrl();
        ImageLoader.getInstance().displayMember(url,avatar);
    }

    /** 设置标签到标签容器中 */
    void setLabels(List<Label> labelList) {
        labels.setLabels(labelList);
    }

    /**
     * two lines if there is nothing in the bottom layout, otherwise a single line
     */
    void bindContent(Task task) {
        // Two lines only when the bottom row is empty: no assignee, no replies, deadline of 0
        // or less, and not archived.
        if (task.getAssignee() == null && IdentifiableUtils.isEmpty(task.getReplies())
                && task.getDeadline() <= 0 && !task.isArchived()) {
            content.setMaxLines(2);
        } else {
            content.setMaxLines(1);
        }
        content.setText(task.getSummary());
    }

    /** 根据负责人(Assignee)显示名字段 */
    void bindAssignee(Member member) {
        if (member == null) {
            // GONE frees the space when there is no assignee.
            assignee.setVisibility(View.GONE);
        } else {
            assignee.setVisibility(View.VISIBLE);
            assignee.setText("指派给：" + member.getDisplayName());
        }
    }

    /** 仅在归档任务列表中显示分类布局 */
    void bindCategory(Task task) {
        // Archived lists are not filtered by category, so each row names its own.
        if (adapter.fragment.archived) {
            category.setCategory(task.getCategory());
            category.setVisibility(View.VISIBLE);
        } else {
            category.setVisibility(View.GONE);
        }
    }

    /** 根据评论数量显示文本 */
    void bindCommentCount(Task task) {
        if (IdentifiableUtils.isEmpty(task.getReplies())) {
            commentCount.setVisibility(View.GONE);
        } else {
            commentCount.setVisibility(View.VISIBLE);
            // For example, 3 replies show "3评论".
            commentCount.setText(task.getReplies().size() + "评论");
        }
    }

    /**
     * 根据截至时间刷新截至日期时间框，仅在非归档列表且已设置截至日期时才显示，
     * 否则均为隐藏状态。
     */
    void bindDeadline(long deadline) {
        // Hidden for values of 0 or less and in archived lists; bind passes getDeadline here.
        if (deadline > 0 && !adapter.fragment.archived) {
            this.deadline.setDeadline(deadline);
        } else {
            this.deadline.setVisibility(View.GONE);
        }
    }
}
