package com.ellerio.xiaokanban.collectstyle;

import java.util.Comparator;

import com.ellerio.xiaokanban.model.Task;

/**
 * Sorts by due time, descending: a task due at 200 precedes one due at 100.
 */
class CreateTimeComparator implements Comparator {

    final MyTaskFragment fragment;

    CreateTimeComparator(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override public int compare(Object o, Object o2) {
        return compareTasks((Task) o, (Task) o2);
    }

    public int compareTasks(Task lhs, Task rhs) {
        return Long.valueOf(rhs.getDueTime()).compareTo(Long.valueOf(lhs.getDueTime()));
    }
}
