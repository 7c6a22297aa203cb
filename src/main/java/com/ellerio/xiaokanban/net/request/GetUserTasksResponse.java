/*
 * User task page result that the request parser fills through Lombok setters.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ResponseData;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class GetUserTasksResponse extends ResponseData {

    /**
     * Stays zero unless the reply carries remain_count.
     */
    @Setter long remainCount;
    /*
     * 任务列表
     */
    @Setter List<Task> tasks = Collections.emptyList();
    /**
     * Holds the end_time returned in the reply, and stays zero if the reply has none.
     */
    @Setter @Getter private long endTime;

    public long getRemainCount() {
        return remainCount;
    }

    public List<Task> getTasks() {
        return tasks;
    }
}
