/*
 * Holds the group from a stick-group reply and the request that produced it; group is null if the
 * reply had none.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.ResponseData;

public class StickGroupResponse extends ResponseData {

    Group group;
    final StickGroupRequest request;

    public StickGroupResponse(StickGroupRequest request) {
        this.request = request;
    }

    public Group getGroup() {
        return group;
    }
}
