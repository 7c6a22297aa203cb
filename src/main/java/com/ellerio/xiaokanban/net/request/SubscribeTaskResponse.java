/*
 * Holds the task a subscribe reply returned and the request that produced it. The request fills
 * mTask through package access.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ResponseData;

public class SubscribeTaskResponse extends ResponseData {

    Task mTask;

    final SubscribeTaskRequest mRequest;

    public SubscribeTaskResponse(SubscribeTaskRequest request) {
        this.mRequest = request;
    }

    public Task getTask() {
        return mTask;
    }

}
