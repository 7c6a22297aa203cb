/*
 * Callback base for a request: BaseRequest calls onResponse only when shouldDeliver returns true,
 * then calls onFinish every time, including after onCancel.
 */
package com.ellerio.xiaokanban.net;

public abstract class ResponseListener<D extends ResponseData> {

    protected String tag = "unknownRequest";

    protected String requestId;

    public void setTag(String tag) {
        this.tag = tag;
    }

    protected abstract boolean shouldDeliver();

    protected void onCancel() {}

    protected abstract void onResponse(ApiResult result, D data);

    protected void onFinish() {}

}
