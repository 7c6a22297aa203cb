/*
 * Collects optional changes for one task id and passes them to UpdateTaskRequest, which writes
 * only the non-null values. Boxed types let null mean "unchanged". The assignee setter maps a
 * missing member to the request's no-assignee sentinel. Member and label lists are reduced to id
 * lists before they are stored.
 */
package com.ellerio.xiaokanban.net.request;

import android.support.annotation.Nullable;

import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.List;

import lombok.NonNull;

public class UpdateTaskBuilder extends RequestBuilder {

    private long mTaskId;
    private Long mGroupId;
    private Long mDeadline;
    private Boolean mArchived;
    private Long mCategoryId;
    private Long mAssigneeId;
    private List<Long> mReminders;
    private List<Long> mLabels;

    public UpdateTaskBuilder(long taskId, @NonNull UpdateTaskListener listener) {
        super(listener);
        this.mTaskId = taskId;
    }

    public UpdateTaskBuilder setGroupId(@NonNull Long groupId) {
        this.mGroupId = groupId;
        return this;
    }

    public UpdateTaskBuilder setDeadline(@NonNull Long deadline) {
        this.mDeadline = deadline;
        return this;
    }

    public UpdateTaskBuilder setArchived(@NonNull Boolean archived) {
        this.mArchived = archived;
        return this;
    }

    public UpdateTaskBuilder setCategoryId(@NonNull Long categoryId) {
        mCategoryId = categoryId;
        return this;
    }

    /**
     * Passing null stores DEFAULT_ASSIGNEE_ID (0), which the request writes as a JSON null
     * assignee. A member with id 42 becomes {"user_id":42}.
     */
    public UpdateTaskBuilder setAssignee(@Nullable Member assignee) {
        if (assignee == null) {
            this.mAssigneeId = UpdateTaskRequest.DEFAULT_ASSIGNEE_ID;
        } else {
            this.mAssigneeId = assignee.getId();
        }
        return this;
    }

    public UpdateTaskBuilder setReminders(@Nullable List<Member> reminders) {
        this.mReminders = IdentifiableUtils.toIdList(reminders);
        return this;
    }

    public UpdateTaskBuilder setLabels(@Nullable List<Label> labels) {
        this.mLabels = IdentifiableUtils.toIdList(labels);
        return this;
    }

    /**
     * Ready when at least one change is held. A builder holding only a task id is not ready.
     */
    @Override
    protected boolean isReady() {
        return mGroupId != null || mDeadline != null || mArchived != null || mCategoryId != null
                || mAssigneeId != null || mReminders != null || mLabels != null;
    }

    @Override
    protected BaseRequest createRequest() {
        return buildRequest();
    }

    @NonNull
    protected UpdateTaskRequest buildRequest() {
        return new UpdateTaskRequest(mTaskId, mGroupId, mDeadline, mArchived,
                mCategoryId, mAssigneeId, mReminders, mLabels, listener);
    }
}
