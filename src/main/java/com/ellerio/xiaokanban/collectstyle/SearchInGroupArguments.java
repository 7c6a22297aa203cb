/*
 * Carries a group id and the filter values of an in-group search; the constructor stores each
 * argument as given, with no checks or copies, so the lists are the caller's own objects and any
 * of them may be null.
 */
package com.ellerio.xiaokanban.collectstyle;

import java.util.List;

/**
 * 群内搜索条件，作为一个对象传给搜索结果界面。
 */
class SearchInGroupArguments {
    final long groupId;
    final String keyword;
    final List<Long> assigneeIds;
    final List<Long> categoryIds;
    final List<Long> labelIds;
    /**
     * Boxed Long, unlike groupId, so it can hold null.
     */
    final Long deadlineId;
    final boolean acceptArchived;

    SearchInGroupArguments(long groupId, String keyword, List<Long> assigneeIds, List<Long> categoryIds,
                           List<Long> labelIds, Long deadlineId, boolean acceptArchived) {
        this.groupId = groupId;
        this.keyword = keyword;
        this.assigneeIds = assigneeIds;
        this.categoryIds = categoryIds;
        this.labelIds = labelIds;
        this.deadlineId = deadlineId;
        this.acceptArchived = acceptArchived;
    }
}
