package com.ellerio.xiaokanban.collectstyle;

import java.util.Comparator;

import com.ellerio.xiaokanban.model.Task;

/**
 * Sorts by group id, descending: group 200 precedes group 100.
 */
class UpdateTimeComparator implements Comparator {

    final MyTaskFragment fragment;

    UpdateTimeComparator(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override public int compare(Object o, Object o2) {
        return compareTasks((Task) o, (Task) o2);
    }

    public int compareTasks(Task lhs, Task rhs) {
        return Long.valueOf(rhs.getGroupId()).compareTo(lhs.getGroupId());
    }
}
