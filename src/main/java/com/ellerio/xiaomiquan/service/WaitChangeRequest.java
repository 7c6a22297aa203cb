/*
 * Builds the long-wait request that asks the server which messages and groups changed. The body
 * sends the caller's begin time and, for each group in GroupCache, its id and last update time.
 * parseBody reads back a sync time, a message count and the ids of changed groups into a
 * WaitChangeResult. WaitChangeThread then fetches each of those groups.
 */
package com.ellerio.xiaomiquan.service;

import com.ellerio.xiaomiquan.api.BaseRequest;
import com.ellerio.xiaomiquan.api.RequestWriter;
import com.ellerio.xiaomiquan.api.ResponseParser;
import com.ellerio.xiaomiquan.store.GroupCache;
import com.ellerio.xiaomiquan.model.Group;
import com.ellerio.xiaomiquan.utils.CollectionUtils;

import java.io.IOException;
import java.util.List;

/**
 * Wait all data changes of group on the server.
 */
class WaitChangeRequest extends AbstractHttpRequest<WaitChangeResult> {

    private static final String url = BaseRequest.buildUrl("mi_wait_change", BaseRequest.getClientSessionId());

    private long beginTime;

    public WaitChangeRequest(long beginTime) {
        this.beginTime = beginTime;
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected String getTag() {
        return "mi_wait_change";
    }

    @Override
    protected void writeRequestBody(RequestWriter sw) throws IOException {
        sw.beginNamed("req_data");

        sw.beginNamed("message")
                .writeLong("begin_time", beginTime)
                .endObject();

        // Each cached group is sent with its own update time as its begin time, so changes are
        // judged per group; an empty cache sends an empty group_list array.
        List<Group> groups = GroupCache.getInstance().getGroups();
        sw.beginNamedArray("group_list");
        for (Group group : groups) {
            sw.beginObject()
                    .writeLong("group_id", group.getId())
                    .writeLong("begin_time", group.getUpdateTime())
                    .endObject();
        }
        sw.endArray();
        sw.endObject();
    }

    @Override
    protected boolean parseBody(ResponseParser rp, WaitChangeResult waitChange) throws IOException {
        rp.expectStartObject();
        while (!rp.isEndObject()) {
            switch (rp.currentFieldName()) {
                case "sync_time": {
                    rp.nextScalar();
                    waitChange.syncTime = rp.readLong();
                    break;
                }
                case "message_count": {
                    rp.nextScalar();
                    waitChange.messageCount = rp.readInt();
                    break;
                }
                case "group_list": {
                    rp.nextStartArray();
                    waitChange.groupIds = rp.readLongList();
                    break;
                }
                default: {
                    rp.skipValue();
                    break;
                }
            }
        }
        // A reply counts only with a non-zero sync time and some change; for example, sync_time
        // 500 with message_count 0 and an empty group_list returns false.
        return 0L != waitChange.syncTime && (waitChange.messageCount != 0 || !CollectionUtils.isNullOrEmpty(waitChange.groupIds));
    }

    @Override
    protected WaitChangeResult newResult() {
        // Passes this request in, so the result keeps a link to the request that made it.
        return new WaitChangeResult(this);
    }
}
