package com.ellerio.xiaokanban;

import com.ellerio.xiaokanban.model.SelectFile;

import java.util.List;

/**
 * Files and images shared into the app, to publish as a new topic once the user picks a group
 * (pending type 3).
 */
public class PendingTopic {
    public final List<SelectFile> subtasks;
    public final List<String> tags;

    PendingTopic(List<SelectFile> subtasks, List<String> tags) {
        this.subtasks = subtasks;
        this.tags = tags;
    }
}
