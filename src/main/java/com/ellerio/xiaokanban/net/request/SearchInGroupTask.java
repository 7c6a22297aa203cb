/*
 * Collects a group id, end time and count, plus optional filters added through setters, and builds
 * a SearchInGroupRequest from all of them. Each setter returns this so calls can be chained.
 * isReady allows the request only when at least one filter is set.
 */
package com.ellerio.xiaokanban.net.request;

import android.text.TextUtils;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.List;

import lombok.NonNull;

public class SearchInGroupTask extends RequestBuilder {

    private long groupId;
    private long endTime;
    private long count;
    private String keyword;
    private List<Long> assigneeIds;
    private List<Long> categoryIds;
    private List<Long> labelIds;
    /**
     * Stays null until setDeadline is called, and isReady counts any non-null value as a filter,
     * even 0.
     */
    private Long deadline;
    private boolean acceptArchived;

    @Override
    protected BaseRequest createRequest() {
        return createSearchInGroupRequest();
    }

    public SearchInGroupTask(long groupId, long endTime, long count, @NonNull SearchInGroupListener listener) {
        super(listener);
        this.groupId = groupId;
        this.endTime = endTime;
        this.count = count;
    }

    public SearchInGroupTask setKeyword(@NonNull String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchInGroupTask setAssigneeIds(@NonNull List<Long> assignees) {
        this.assigneeIds = assignees;
        return this;
    }

    public SearchInGroupTask setCategoryIds(@NonNull List<Long> categories) {
        this.categoryIds = categories;
        return this;
    }

    public SearchInGroupTask setLabelIds(@NonNull List<Long> labels) {
        this.labelIds = labels;
        return this;
    }

    /**
     * The long argument is boxed into the Long field, so after this call deadline is no longer
     * null.
     */
    public SearchInGroupTask setDeadline(long deadline) {
        this.deadline = deadline;
        return this;
    }

    public SearchInGroupTask setAcceptArchived(boolean acceptArchived) {
        this.acceptArchived = acceptArchived;
        return this;
    }

    protected SearchInGroupRequest createSearchInGroupRequest() {
        return new SearchInGroupRequest(groupId, endTime, count, keyword, assigneeIds, categoryIds, labelIds, deadline, acceptArchived, listener);
    }

    @Override
    protected boolean isReady() {
        // Any one filter is enough; for example, a keyword of "bug" alone makes the task ready,
        // because TextUtils.isEmpty is false for it. groupId, endTime, count and acceptArchived do
        // not count as filters.
        return !TextUtils.isEmpty(keyword)
                || !IdentifiableUtils.isEmpty(assigneeIds)
                || !IdentifiableUtils.isEmpty(categoryIds)
                || !IdentifiableUtils.isEmpty(labelIds)
                || deadline != null;
    }
}
