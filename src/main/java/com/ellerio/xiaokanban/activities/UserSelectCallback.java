/*
 * Applies a category picked from the task's category menu.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Defaults;
import com.ellerio.xiaokanban.popup.OnMenuSelectListener;

class UserSelectCallback implements OnMenuSelectListener {
    final TaskActivity activity;

    UserSelectCallback(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuSelected(Object value) {
        Category category = (Category) value;
        // Picking the default category completes the task unless it is already archived. Any other
        // category moves the task if it is archived or sits in a different category, so re-picking
        // the task's present category does nothing.
        if (category.equals(Defaults.DEFAULT_CATEGORY)) {
            // 返回到主面板
            if (!activity.mTask.isArchived()) {
                activity.completeTask();
            }
        } else if (activity.mTask.isArchived() || !activity.mTask.getCategory().equals(category)) {
            // "当前话题在主面板"或"当前话题所属事项类别与选择的类别不等"，则移动事项
            activity.userChange(((Category) value).getId());
        }
    }
}
