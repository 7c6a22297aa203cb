/*
 * Form state keyed by a fixed id, holding subtasks, tags, a Member in the field named task, and a
 * deadline; each can be read and replaced through a getter and setter.
 */
package com.ellerio.xiaokanban.activities;

import java.util.Collections;
import java.util.List;

import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.SelectFile;

public class TaskFormData {
    private long id;
    List<SelectFile> subtasks;
    List<String> tags;
    Member task;
    long deadline;

    TaskFormData(long id) {
        // Lists start as Collections.emptyList(), which is immutable, so callers must replace them
        // through the setters rather than add to the returned list.
        this.subtasks = Collections.emptyList();
        this.tags = Collections.emptyList();
        // The deadline starts at -1, and task stays null until setTask runs.
        this.deadline = -1L;
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setSubtasks(List<SelectFile> subtasks) {
        this.subtasks = subtasks;
    }

    public List<SelectFile> getSubtasks() {
        return this.subtasks;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public void setTask(Member task) {
        this.task = task;
    }

    public Member getTask() {
        return this.task;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getDeadline() {
        return this.deadline;
    }
}
