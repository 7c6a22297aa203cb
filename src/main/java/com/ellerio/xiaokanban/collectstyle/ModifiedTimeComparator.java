package com.ellerio.xiaokanban.collectstyle;

import java.util.Comparator;

import com.ellerio.xiaokanban.model.Task;

/**
 * Sorts by complete time, descending: completed at 200 precedes completed at 100.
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
        return Long.valueOf(rhs.getCompleteTime()).compareTo(lhs.getCompleteTime());
    }
}
