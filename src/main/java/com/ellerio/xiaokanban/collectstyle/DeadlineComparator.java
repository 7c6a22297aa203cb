package com.ellerio.xiaokanban.collectstyle;

import java.util.Comparator;

import com.ellerio.xiaokanban.model.Task;

/**
 * Sorts by last-modified time, descending: modified at 200 precedes modified at 100.
 */
class DeadlineComparator implements Comparator {

    final MyTaskFragment fragment;

    DeadlineComparator(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override public int compare(Object o, Object o2) {
        return compareTasks((Task) o, (Task) o2);
    }

    public int compareTasks(Task lhs, Task rhs) {
        return Long.valueOf(rhs.getDeadline()).compareTo(lhs.getDeadline());
    }
}
