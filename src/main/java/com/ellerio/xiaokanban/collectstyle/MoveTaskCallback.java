/*
 * Receives the result of an archive or move request sent from MoveTaskPopup. A failure is only
 * logged. A success that carries a task is broadcast on EventBus as a MODIFY change, which
 * MyTaskFragment.onEventMainThread uses to re-place or drop that row.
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

/**
 * Result delivery is tied to the owning fragment through shouldDeliver.
 */
class MoveTaskCallback extends UpdateTaskListener {

    final MoveTaskPopup menu;

    MoveTaskCallback(MoveTaskPopup theBringer) {
        menu = theBringer;
    }

    @Override
    protected boolean shouldDeliver() {
        return menu.owner.adapter.fragment.isAdded();
    }

    @Override
    protected void onResponse(ApiResult result, UpdateTaskResponse response) {
        if (result.isFailed()) {
            AppLogger.reportEvent("GroupTaskFragment", result.describe());
        }
        else {
            Task task = response.getTask();
            // A successful reply without a task posts nothing, so the list stays as it was.
            if (task != null) {
                EventBus.getDefault().post(new TopicChangeEvent(ChangeAction.MODIFY, task));
            }
        }
    }
}
