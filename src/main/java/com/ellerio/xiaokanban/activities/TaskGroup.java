package com.ellerio.xiaokanban.activities;

import android.widget.LinearLayout;

import com.ellerio.xiaokanban.model.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TaskGroup {
    LinearLayout container;
    Post task;
    /**
     * Starts as the shared immutable empty list. addTask swaps in an ArrayList before the first
     * add.
     */
    List<Post> tasks = Collections.emptyList();

    public TaskGroup(Post task) {
        this.task = task;
    }

    public void addTask(Post task) {
        if (tasks.isEmpty()) {
            tasks = new ArrayList<>(1);
        }
        tasks.add(task);
    }
}
