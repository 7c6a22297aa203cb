/*
 * LitePal entity for one stored group: through DataSupport it persists a numeric group id next to
 * a JSON string for that group.
 */
package com.ellerio.xiaokanban.database.entity;

import com.ellerio.xiaokanban.database.entity.base.BaseTable;

public class GroupTable extends BaseTable {
    private long groupId;

    private String json;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
