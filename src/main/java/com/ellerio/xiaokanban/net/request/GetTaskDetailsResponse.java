/*
 * Holds the single task parsed from a details reply. Lombok generates getTask.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ResponseData;

import lombok.Getter;

public class GetTaskDetailsResponse extends ResponseData {

    @Getter Task task;

}
