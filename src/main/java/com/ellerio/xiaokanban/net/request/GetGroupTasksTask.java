/*
 * Collects a group, an end time and a count, plus at most one filter set through the chained with
 * methods, and hands them all to a GetGroupTasksRequest.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class GetGroupTasksTask extends RequestBuilder {
    private long groupId;
    private long endTime;
    private long count;

    private Boolean archived;
    private Long categoryId;

    public GetGroupTasksTask(long groupId,
                             long endTime,
                             long count,
                             @NonNull GetGroupTasksListener listener) {
        super(listener);
        this.groupId = groupId;
        this.endTime = endTime;
        this.count = count;
    }

    /**
     * Clears archived so only the category filter is sent; passing null clears both filters.
     */
    public GetGroupTasksTask withCategoryId(Long categoryId) {
        this.categoryId = categoryId;
        this.archived = null;
        return this;
    }

    /**
     * Sets archived to true and clears the category, undoing an earlier withCategoryId. Whichever
     * with call runs last decides the filter.
     */
    public GetGroupTasksTask withArchived() {
        this.archived = true;
        this.categoryId = null;
        return this;
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected BaseRequest createRequest() {
        return newRequest();
    }

    /**
     * Unlike the other tasks, this request constructor takes the listener as its last argument.
     */
    protected GetGroupTasksRequest newRequest() {
        return new GetGroupTasksRequest(groupId, endTime, count, archived, categoryId, listener);
    }
}
