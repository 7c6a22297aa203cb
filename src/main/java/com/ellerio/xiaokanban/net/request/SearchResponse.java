/*
 * Holds keyword search results: matching tasks, matching groups and the remain_count value. Both
 * lists start as Collections.emptyList(), so a reply missing either key still yields an empty,
 * unmodifiable list rather than null. The setters replace them with the parsed lists.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ResponseData;

import java.util.Collections;
import java.util.List;

public class SearchResponse extends ResponseData {

    long remainCount;
    List<Task> taskList = Collections.emptyList();
    List<Group> groupList = Collections.emptyList();

    public void setRemainCount(long remainCount) {
        this.remainCount = remainCount;
    }

    public void setTaskList(List<Task> taskList) {
        this.taskList = taskList;
    }

    public void setGroupList(List<Group> groupList) {
        this.groupList = groupList;
    }

    public long getRemainCount() {
        return remainCount;
    }

    public List<Task> getTaskList() {
        return taskList;
    }

    public List<Group> getGroupList() {
        return groupList;
    }
}
