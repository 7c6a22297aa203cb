/*
 * Collects a task id and a subscribe flag and turns them into a SubscribeTaskRequest bound to the
 * builder's listener.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class SubscribeTaskBuilder extends RequestBuilder {

    private long mTaskId;
    private boolean mSubscribe;

    public SubscribeTaskBuilder(long taskId, boolean subscribe, @NonNull SubscribeTaskListener listener) {
        super(listener);
        this.mTaskId = taskId;
        this.mSubscribe = subscribe;
    }

    /**
     * Both values are given in the constructor, so the builder reports itself ready at once.
     */
    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected BaseRequest createRequest() {
        return buildRequest();
    }

    @NonNull
    protected SubscribeTaskRequest buildRequest() {
        return new SubscribeTaskRequest(mTaskId, mSubscribe, listener);
    }
}
