package com.ellerio.xiaokanban.collectstyle;

import java.util.Comparator;

import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Task;

/**
 * Sorts by board name, as the server orders group_name; a task whose board isn't known sorts as an
 * empty name.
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
        return groupName(lhs).compareTo(groupName(rhs));
    }

    private static String groupName(Task task) {
        Group group = GroupManager.getInstance().findGroup(task.getGroupId());
        return group == null ? "" : group.getName();
    }
}
