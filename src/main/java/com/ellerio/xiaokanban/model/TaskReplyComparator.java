/*
 * Orders posts by create time, oldest first, for Task.getReplies.
 */
package com.ellerio.xiaokanban.model;

import java.util.Comparator;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;

/**
 * 任务动态比较器，默认以回复的发表时间作为参考，升序排列
 */
@RequiredArgsConstructor(access = AccessLevel.PACKAGE)
class TaskReplyComparator implements Comparator {

    final Task task;

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((Post)o1, (Post)o2);
    }

    /**
     * 采用回复（或回复的创建时间进行排序）
     */
    public int compareByTime(Post o1, Post o2) {
        long createTime1 = o1.getCreateTime();
        long createTime2 = o2.getCreateTime();

        // Compares the values directly instead of subtracting them, because the long difference
        // may not fit the int result. For example, 5 against 3 gives 1.
        return createTime1 > createTime2 ? 1 : (createTime1 < createTime2 ? -1 : 0);
    }

}
