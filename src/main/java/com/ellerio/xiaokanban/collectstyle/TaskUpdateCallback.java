/*
 * Callback for the update requests sent from the row menu. A failure is only logged. A success
 * posts a MODIFY event carrying the task returned by the server, so the row itself is not changed
 * here.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.TopicChangeEvent;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.UpdateTaskListener;
import com.ellerio.xiaokanban.net.request.UpdateTaskResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

import de.greenrobot.event.EventBus;

class TaskUpdateCallback extends UpdateTaskListener {

    final MoreMenuController controller;

    TaskUpdateCallback(MoreMenuController controller) {
        this.controller = controller;
    }

    /**
     * Delivery depends on the fragment that owns the menu's row still being attached.
     */
    @Override protected boolean shouldDeliver() {
        return controller.holder.adapter.fragment.isAdded();
    }

    @Override protected void onResponse(ApiResult result, UpdateTaskResponse response) {
        if (result.isFailed()) {
            // 更新失败, 记录错误.
            AppLogger.reportEvent("MyTaskFragment", result.describe());
        } else {
            // 更新成功, 发布修改事件.
            Task task = response.getTask();
            // A success without a task body posts no event.
            if (task != null) {
                EventBus.getDefault().post(new TopicChangeEvent(ChangeAction.MODIFY, task));
            }
        }
    }
}
