package com.ellerio.xiaokanban.collectstyle;

import java.util.Comparator;

import com.ellerio.xiaokanban.model.Task;

/**
 * Sorts by create time, descending: a task created at 200 precedes one created at 100.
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
        return Long.valueOf(rhs.getCreateTime()).compareTo(Long.valueOf(lhs.getCreateTime()));
    }
}
