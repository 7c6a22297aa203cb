/*
 * Callback for one request: deliver runs only when shouldDeliver returns true, and the onPrepare
 * and onFinish hooks do nothing unless overridden.
 */
package com.ellerio.xiaomiquan.api;

public abstract class ResponseHandler<D extends ResponseData> {

    protected void onPrepare() {

    }

    protected void onFinish() {

    }

    protected abstract void deliver(ApiResult result, D data);

    protected abstract boolean shouldDeliver();
}
