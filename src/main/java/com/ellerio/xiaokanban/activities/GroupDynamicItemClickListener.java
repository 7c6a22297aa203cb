/*
 * Opens TaskActivity for a clicked task row of the group dynamic list. Only TaskItem rows lead
 * anywhere, and tasks with status 2 are skipped. When the row's task data is a TaskCommentAction
 * with a comment, that comment's id is passed; otherwise 0 is passed.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.model.Post;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.c.activity.task.TaskCommentAction;
import com.ellerio.xiaokanban.items.BoardItem;
import com.ellerio.xiaokanban.items.TaskItem;

/**
 * 看板动态列表项单击回调
 */
class GroupDynamicItemClickListener implements AdapterView.OnItemClickListener {

    final GroupDynamicActivity activity;

    GroupDynamicItemClickListener(GroupDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the ListView's own adapter at the clicked position, not from the
        // activity's list.
        final BoardItem dynamicItem = (BoardItem) parent.getAdapter().getItem(position);
        Task task = null;
        long referencedCommentId = 0;
        if (dynamicItem instanceof TaskItem) {
            TaskItem taskItem = (TaskItem) dynamicItem;
            task = taskItem.getTask();

            //该状态的任务不进入任务详情
            if (2L == task.getStatus()) {
                return;
            }

            if (taskItem.getTaskData() instanceof TaskCommentAction) {
                Post comment = ((TaskCommentAction) taskItem.getTaskData()).getComment();
                if (comment != null) {
                    referencedCommentId = comment.getId();
                }
            }

        }
        // The task stays null for rows that are not tasks, so those clicks do nothing.
        if (task != null) {
            TaskActivity.startWithTask(activity, task, referencedCommentId);
        }
    }
}
