/*
 * Holds a group id and a stick flag and builds a StickGroupRequest from them.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class StickGroupTask extends RequestBuilder {

    private long groupId;
    private boolean stick;

    @Override
    protected BaseRequest createRequest() {
        return createStickGroupRequest();
    }

    public StickGroupTask(@NonNull StickGroupListener listener, long groupId, boolean stick) {
        super(listener);
        this.groupId = groupId;
        this.stick = stick;
    }

    protected StickGroupRequest createStickGroupRequest() {
        return new StickGroupRequest(listener, groupId, stick);
    }

    @Override
    protected boolean isReady() {
        // Always ready: any group id and either flag value make a complete request, so no field is
        // checked.
        return true;
    }
}
