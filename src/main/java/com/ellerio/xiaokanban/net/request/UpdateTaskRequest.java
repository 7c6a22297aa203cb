/*
 * Sends a partial task update to the mi_update_task action and reads back the updated task.
 * task_id is always written, and every other field is written only when it is non-null. The
 * category is wrapped in an object, and the assignee is written either as a user object or as JSON
 * null. readResponse reads the task entry from the reply and marks the response invalid when none
 * arrives.
 */
package com.ellerio.xiaokanban.net.request;

import android.support.annotation.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;
import java.util.List;

public class UpdateTaskRequest extends BaseRequest {

    /**
     * Sentinel assignee id meaning "no assignee". writeRequestData turns it into a null assignee,
     * so a real user id of 0 cannot be sent as a user object.
     */
    static final Long DEFAULT_ASSIGNEE_ID = 0L;

    private long mTaskId;
    private Long mGroupId;
    private Long mDeadline;
    private Boolean mArchived;
    private Long mCategoryId;
    private Long mAssigneeId;
    private List<Long> mReminders;
    private List<Long> mLabels;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return readResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    /**
     * Nullable arguments mean "unchanged" and are left out of the body.
     */
    UpdateTaskRequest(long taskId, Long groupId, Long deadline, Boolean archived, Long categoryId,
                      Long assigneeId, List<Long> reminders, List<Long> labels, ResponseListener listener) {
        super(1, buildSessionActionUrl("mi_update_task", sessionId), listener);
        mTaskId = taskId;
        mGroupId = groupId;
        mDeadline = deadline;
        mArchived = archived;
        mCategoryId = categoryId;
        mAssigneeId = assigneeId;
        mReminders = reminders;
        mLabels = labels;
    }

    @Override
    protected void writeRequestData(@NonNull JsonBodyWriter writer) throws IOException {
        // For example, task 5 with deadline 1000 and archived true writes
        // {"req_data":{"task_id":5,"deadline":1000,"archived":true}}.
        writer.beginObject("req_data");
        writer.putLong("task_id", mTaskId);
        if (mGroupId != null) {
            writer.putLong("group_id", mGroupId);
        }
        if (mDeadline != null) {
            writer.putLong("deadline", mDeadline);
        }
        if (mArchived != null) {
            writer.putBoolean("archived", mArchived);
        }
        if (mCategoryId != null) {
            writer.beginObject("category")
                    .putLong("category_id", mCategoryId)
                    .endObject();
        }
        if (mAssigneeId != null) {
            // Long.equals compares values, so any boxed 0 matches the sentinel, not only this
            // particular instance.
            if (mAssigneeId.equals(DEFAULT_ASSIGNEE_ID)) {
                writer.putNull("assignee");
            } else {
                writer.beginObject("assignee")
                        .putLong("user_id", mAssigneeId)
                        .endObject();
            }
        }
        // Reminders and labels are written as plain id arrays. An empty list writes an empty
        // array.
        if (mReminders != null) {
            writer.putLongArray("reminder_list", mReminders);
        }
        if (mLabels != null) {
            writer.putLongArray("label_list", mLabels);
        }
        writer.endObject();
    }

    @NonNull
    protected UpdateTaskResponse readResponse(@NonNull ModelReader reader) throws IOException {
        reader.expectStartObject();
        UpdateTaskResponse response = new UpdateTaskResponse(this);
        // Keys other than task are skipped. A later task entry replaces an earlier one.
        while (!reader.isEndObject()) {
            if ("task".equals(reader.currentFieldName())) {
                reader.advanceToStartObject();
                response.mTask = reader.readTask();
            } else {
                reader.skipValue();
            }
        }

        if (response.mTask == null) {                   //检查必备字段
            response.setValid(false);
        }
        return response;
    }

    @NonNull
    protected UpdateTaskResponse createResponse() {
        return new UpdateTaskResponse(this);
    }

    @Override
    protected String getLogTag() {
        return "UpdateTaskRequest";
    }

}
