/*
 * Base for builders that create a BaseRequest only when the subclass reports isReady. execute then
 * applies the stored priority and tags the listener with the request's log tag, and otherwise
 * returns null.
 */
package com.ellerio.xiaokanban.net;

import com.android.volley.Request.Priority;

import lombok.NonNull;

public abstract class RequestBuilder<B extends RequestBuilder, R extends BaseRequest> {

    protected Priority priority;

    protected ResponseListener listener;

    public RequestBuilder(@NonNull ResponseListener listener) {
        this.listener = listener;
    }

    protected abstract boolean isReady();

    protected abstract R createRequest();

    public R execute() {
        R request = null;
        if (isReady()) {
            request = createRequest();
            request.setPriority(priority);
            listener.setTag(request.getLogTag());
        }
        return request;
    }

}
