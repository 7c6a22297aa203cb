package com.ellerio.xiaokanban.database.entity;

import com.ellerio.xiaokanban.database.entity.base.BaseTable;

/**
 * Stored member row holding the group id, the member id and the member's data as a single text
 * field named json.
 */
public class MemberTable extends BaseTable {
    private long groupId;

    private long memberId;

    private String json;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
