/*
 * Sends a group id and a stick flag to the stick-group action and parses the returned group.
 * StickGroupTask builds it. parseResponse reads the group field and marks the response invalid
 * when none comes back.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class StickGroupRequest extends BaseRequest {

    private long groupId;
    private boolean stick;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    StickGroupRequest(ResponseListener listener, long groupId, boolean stick) {
        // sessionId is read inside the super call, before any instance field exists, so it must be
        // a static field visible here.
        super(1, buildSessionActionUrl("mi_stick_group", sessionId), listener);
        this.groupId = groupId;
        this.stick = stick;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data");
        writer.putLong("group_id", groupId)
                .putBoolean("stick", stick);
        writer.endObject();
    }

    protected StickGroupResponse parseResponse(ModelReader reader) throws IOException {
        reader.expectStartObject();
        // The response keeps a reference to this request, so code in this package that holds the
        // response can reach the group id and flag that produced it.
        final StickGroupResponse response = new StickGroupResponse(this);
        while (!reader.isEndObject()) {
            if ("group".equals(reader.currentFieldName())) {
                reader.advanceToStartObject();
                response.group = reader.readGroup();
            } else {
                reader.skipValue();
            }
        }

        // A reply without a group field leaves group null, and that case is flagged on the
        // response through setValid(false) instead of being returned as-is.
        if (response.group == null) {
            response.setValid(false);
        }

        return response;
    }

    protected StickGroupResponse createResponse() {
        return new StickGroupResponse(this);
    }

    @Override
    protected String getLogTag() {
        return "StickGroupRequest";
    }
}
