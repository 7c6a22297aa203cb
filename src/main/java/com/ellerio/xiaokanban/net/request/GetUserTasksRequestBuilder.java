/*
 * Takes the required count, page, end time and order in its constructor, and the user id and type
 * through chained setters. It then passes all of them to a new GetUserTasksRequest. isReady always
 * returns true, so no combination is rejected here.
 */
package com.ellerio.xiaokanban.net.request;

import com.android.volley.Request;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class GetUserTasksRequestBuilder extends RequestBuilder {

    /**
     * Stays null unless setUserId is called.
     */
    private Long userId;

    /**
     * Stays null until setType is called. The request reads its value when it writes the body.
     */
    private TaskType type;

    private long count;

    private long page;

    private long endTime;

    private TaskOrder order;

    /*
     * @param listener 结果回调
     */
    public GetUserTasksRequestBuilder(long count, long page, long endTime, @NonNull TaskOrder order,
                                      @NonNull GetUserTasksListener listener) {
        super(listener);
        this.count = count;
        this.page = page;
        this.endTime = endTime;
        this.order = order;
    }

    /*
     * 设置要获取哪个用户的任务。可选参数。
     */
    public GetUserTasksRequestBuilder setUserId(@NonNull Long userId) {
        this.userId = userId;
        return this;
    }

    /*
     * 设置任务类型
     */
    public GetUserTasksRequestBuilder setType(@NonNull TaskType type) {
        this.type = type;
        return this;
    }

    /* 设置请求优先级 */
    public GetUserTasksRequestBuilder setPriority(@NonNull Request.Priority priority) {
        // Sets the priority field inherited from RequestBuilder and returns this for chaining.
        this.priority = priority;
        return this;
    }

    @Override
    protected GetUserTasksRequest createRequest() {
        return new GetUserTasksRequest(userId, type, count, page, endTime, order, listener);
    }

    @Override
    protected boolean isReady() {
        return true;
    }
}
