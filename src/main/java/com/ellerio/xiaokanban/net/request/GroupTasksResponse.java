/*
 * Holds a page of tasks and a remaining count, with Lombok getters and setters that the parser
 * uses; the list starts empty.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ResponseData;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GroupTasksResponse extends ResponseData {
    long remainCount;
    List<Task> taskList = Collections.emptyList();
}
