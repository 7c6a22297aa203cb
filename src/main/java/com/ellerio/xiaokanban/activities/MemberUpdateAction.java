/*
 * Receives the result of the member picker and sends an update only for what changed. The new
 * assignee and reminder list are compared with the task's current ones, and if neither differs
 * nothing happens. Otherwise a cancelable loading dialog is shown. A single update request then
 * carries just the changed fields.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.UpdateTaskBuilder;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.util.List;

class MemberUpdateAction extends SelectionCallback {
    final TaskActivity activity;

    MemberUpdateAction(TaskActivity activity) {
        this.activity = activity;
    }

    /**
     * 选中成员
     */
    @Override
    public void onSelected(Member assignee, List<Member> reminders) {
        boolean assigneeUpdate = !IdentifiableUtils.isEqual(activity.mTask.getAssignee(), assignee);
        boolean reminderUpdate =  !IdentifiableUtils.isEqual(activity.mTask.getReminderReceivers(), reminders);
        if (assigneeUpdate || reminderUpdate) {
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.setMessage(activity.getString(R.string.processing));
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            // The callback receives this action and the dialog shown above.
            UpdateTaskCallback callback = new UpdateTaskCallback(this, loadingDialog);
            UpdateTaskBuilder builder = new UpdateTaskBuilder(activity.mTask.getId(), callback);
            if (assigneeUpdate) {
                builder.setAssignee(assignee);
            }
            if (reminderUpdate) {
                builder.setReminders(reminders);
            }
            // The request is added under the task activity, the same key that cancelAll(activity)
            // uses elsewhere to drop an activity's pending requests.
            RequestManager.getInstance().add(activity, builder.execute());
        }
    }
}
