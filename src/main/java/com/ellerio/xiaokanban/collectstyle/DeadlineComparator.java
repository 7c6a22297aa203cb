package com.ellerio.xiaokanban.collectstyle;

import java.util.Comparator;

import com.ellerio.xiaokanban.model.Task;

/**
 * Sorts by deadline, descending: due at 200 precedes due at 100, and no deadline (0) comes last.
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
