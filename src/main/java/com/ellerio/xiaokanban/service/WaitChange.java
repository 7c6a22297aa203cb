/*
 * Long-poll request asking whether anything changed since beginTime. It sends the message begin
 * time plus every cached group with its last update time. It parses sync_time, message_count and
 * the changed group ids into a WaitChangeResult, which keeps a reference to this request.
 * parseResult relies on newResult producing that result type.
 */
package com.ellerio.xiaokanban.service;

import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.io.IOException;
import java.util.List;

class WaitChange extends ApiRequest {
    private long beginTime;

    public WaitChange(long beginTime) {
        this.beginTime = beginTime;
    }

    @Override
    protected String getApiUrl() {
        // Built per request, so a new login's session id is used.
        return BaseRequest.buildSessionActionUrl("mi_wait_change", BaseRequest.getSessionId());
    }

    @Override
    protected String getApiName() {
        return "mi_wait_change";
    }

    @Override
    protected void writeRequestData(JsonBodyWriter jbw) throws IOException {
        // req_data wraps a message object and a group_list array; the closing endObject at the end
        // balances this one.
        jbw.beginObject("req_data");

        jbw.beginObject("message")
                .putLong("begin_time", beginTime)
                .endObject();

        // Each group's begin_time is its own update time, not the request's beginTime; with no
        // cached groups, the array is empty.
        List<Group> groups = GroupManager.getInstance().getAllGroups();
        jbw.beginArray("group_list");

        for (Group group : groups) {
            jbw.beginObject()
                    .putLong("group_id", group.getId())
                    .putLong("begin_time", group.getUpdateTime())
                    .endObject();
        }

        jbw.endArray();

        jbw.endObject();
    }


    @Override
    protected boolean parseResult(ModelReader reader, ApiResult result) throws IOException {
        return parseWaitChange(reader, (WaitChangeResult) result);
    }

    @Override
    protected ApiResult newResult() {
        return createResult();
    }

    /**
     * Fields missing from the reply keep their defaults: syncTime 0, messageCount 0 and an empty
     * group id list. For example, sync_time 5 with message_count 0 and an empty group_list returns
     * false. A sync_time of 0 returns false even when the counts are non-zero.
     */
    protected boolean parseWaitChange(ModelReader reader, WaitChangeResult result) throws IOException {
        reader.expectStartObject();

        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "sync_time":
                    reader.expectScalar();
                    result.syncTime = reader.readLong();
                    break;

                case "message_count":
                    reader.expectScalar();
                    result.messageCount = reader.readInt();
                    break;

                case "group_list":
                    reader.advanceToStartArray();
                    result.groupIds = reader.readLongList();
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }

        //true only when something has changed
        return 0 != result.syncTime && (result.messageCount != 0 || !IdentifiableUtils.isEmpty(result.groupIds));
    }

    protected WaitChangeResult createResult() {
        return new WaitChangeResult(this);
    }
}
