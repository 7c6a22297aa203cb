/*
 * Holds in-group search results: the matching tasks and the remain_count value. taskList starts as
 * Collections.emptyList(), so callers get an empty, unmodifiable list rather than null when the
 * reply has no task_list.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ResponseData;

import java.util.Collections;
import java.util.List;

public class SearchInGroupResponse extends ResponseData {

    long remainCount;
    List<Task> taskList = Collections.emptyList();

    public void setRemainCount(long remainCount) {
        this.remainCount = remainCount;
    }

    public void setTaskList(List<Task> taskList) {
        this.taskList = taskList;
    }

    public long getRemainCount() {
        return remainCount;
    }

    public List<Task> getTaskList() {
        return taskList;
    }
}
