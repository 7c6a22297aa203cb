/*
 * Holds a list of Group objects under the name members. The list starts empty rather than null.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.ResponseData;

import java.util.Collections;
import java.util.List;

public class MemberListResponse extends ResponseData {
    List<Group> members = Collections.emptyList();

    public List<Group> getMembers() {
        return members;
    }
}
