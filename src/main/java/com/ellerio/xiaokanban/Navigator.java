package com.ellerio.xiaokanban;

import com.ellerio.xiaokanban.model.SelectFile;

import java.util.List;

/**
 * Holds the one action that a push click, a WeChat message or a share asked for, until the main
 * screen replays it: 0 none, 1 open a task, 2 open a group, 3 publish shared files as a topic.
 * A newer action replaces an older one.
 */
public class Navigator {
    private static final int TYPE_NONE = 0;
    private static final int TYPE_TASK = 1;
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_TOPIC = 3;

    private static final Navigator instance = new Navigator();

    private int pendingType = TYPE_NONE;
    private Object pendingData;
    private boolean locked;

    public static Navigator getInstance() {
        return instance;
    }

    public static void openTask(long taskId) {
        instance.setPending(TYPE_TASK, new PendingTask(taskId));
    }

    public static void openGroup(long groupId) {
        instance.setPending(TYPE_GROUP, new PendingGroup(groupId));
    }

    /**
     * A topic is a task, so it opens as one.
     */
    public static void openTopic(long topicId) {
        instance.setPending(TYPE_TASK, new PendingTask(topicId));
    }

    public static void shareFiles(List<SelectFile> files, List<String> images) {
        instance.setPending(TYPE_TOPIC, new PendingTopic(files, images));
    }

    private synchronized void setPending(int type, Object data) {
        pendingType = type;
        pendingData = data;
    }

    public synchronized int getPendingType() {
        return pendingType;
    }

    public synchronized Object getPendingData() {
        return pendingData;
    }

    public synchronized boolean isLocked() {
        return locked;
    }

    public synchronized void clearPending() {
        pendingType = TYPE_NONE;
        pendingData = null;
    }
}
