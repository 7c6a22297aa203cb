/*
 * Collects the fields of a new task through chained setters, each rejecting null and returning
 * this, then turns them into a CreateTaskRequest for the given group and listener. isReady decides
 * whether enough has been set. createRequest passes every field as it stands, including null for
 * anything never set.
 */
package com.ellerio.xiaokanban.net.request;

import android.text.TextUtils;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.List;

import lombok.NonNull;

public class CreateTaskBuilder extends RequestBuilder {
    private long groupId;
    private String content;
    private List<Long> images;
    private List<Long> files;
    private List<Long> labels;
    private List<Long> reminders;
    private Long assigneeId;
    private Long categoryId;

    public CreateTaskBuilder(long groupId, @NonNull CreateTaskListener listener) {
        super(listener);
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        this.groupId = groupId;
    }

    public CreateTaskBuilder setContent(@NonNull String content) {
        if (content == null) {
            throw new NullPointerException("content");
        }
        this.content = content;
        return this;
    }

    public CreateTaskBuilder setImages(@NonNull List<Long> images) {
        if (images == null) {
            throw new NullPointerException("images");
        }
        // The caller's list is kept by reference and not copied, so later changes to that list
        // show up in a request built afterwards.
        this.images = images;
        return this;
    }

    public CreateTaskBuilder setFiles(@NonNull List<Long> files) {
        if (files == null) {
            throw new NullPointerException("files");
        }
        this.files = files;
        return this;
    }

    public CreateTaskBuilder setLabels(@NonNull List<Long> labels) {
        if (labels == null) {
            throw new NullPointerException("labels");
        }
        this.labels = labels;
        return this;
    }

    public CreateTaskBuilder setReminders(@NonNull List<Long> reminders) {
        if (reminders == null) {
            throw new NullPointerException("reminders");
        }
        this.reminders = reminders;
        return this;
    }

    /**
     * Takes a boxed Long. CreateTaskRequest treats -1 the same as unset and leaves the assignee
     * out of the body.
     */
    public CreateTaskBuilder setAssigneeId(@NonNull Long assigneeId) {
        if (assigneeId == null) {
            throw new NullPointerException("assigneeId");
        }
        this.assigneeId = assigneeId;
        return this;
    }

    public CreateTaskBuilder setCategoryId(@NonNull Long categoryId) {
        if (categoryId == null) {
            throw new NullPointerException("categoryId");
        }
        this.categoryId = categoryId;
        return this;
    }


    @Override
    protected boolean isReady() {
        // A task needs at least text, an image or a file. Labels, reminders, assignee and category
        // alone do not count. For example, content "" with one image id is ready, while a task
        // with only a label list is not.
        return !TextUtils.isEmpty(content) ||
                !IdentifiableUtils.isEmpty(images) ||
                !IdentifiableUtils.isEmpty(files);
    }

    @Override
    protected BaseRequest createRequest() {
        return createTaskRequest();
    }

    /**
     * groupId is passed on as given, with no check on its value.
     */
    protected CreateTaskRequest createTaskRequest() {
        return new CreateTaskRequest(listener, groupId, content, images, files, labels, reminders,
                assigneeId, categoryId);
    }
}
