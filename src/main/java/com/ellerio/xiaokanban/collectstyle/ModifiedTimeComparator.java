/*
 * Comparator on raw Objects. Each argument is cast to Task, so a non-Task element throws
 * ClassCastException. The update times are compared with rhs first, which puts later times first.
 */
package com.ellerio.xiaokanban.collectstyle;

import java.util.Comparator;

import com.ellerio.xiaokanban.model.Task;

/**
 * Sorts by update time, descending: updated at 200 precedes updated at 100.
 */
class ModifiedTimeComparator implements Comparator {

    final MyTaskFragment fragment;

    ModifiedTimeComparator(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override public int compare(Object o, Object o2) {
        return compareTasks((Task) o, (Task) o2);
    }

    public int compareTasks(Task lhs, Task rhs) {
        return Long.valueOf(rhs.getUpdateTime()).compareTo(lhs.getUpdateTime());
    }
}
