/*
 * Holds the task actions parsed from the reply.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.c.activity.task.TaskAction;
import com.ellerio.xiaokanban.net.ResponseData;

import java.util.List;

public class GetTaskActionListResponse extends ResponseData {

    /**
     * Has no default, so it stays null when the reply lacked task_action_list.
     */
    List<TaskAction> taskActions;

    public List<TaskAction> getTaskActions() {
        return taskActions;
    }
}
