/*
 * Sends a group id and a list of member ids to the remove-member action. RemoveMemberTask builds
 * it. The reply carries nothing this code reads, so parseResponse returns an empty
 * RemoveMemberResponse.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;
import java.util.List;

public class RemoveMemberRequest extends BaseRequest {

    private long groupId;
    private List<Long> memberIds;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    RemoveMemberRequest(long groupId, List<Long> memberIds, ResponseListener listener) {
        // sessionId is read inside the super call, before any instance field exists, so it must be
        // a static field visible here.
        super(1, buildSessionActionUrl("mi_remove_member", sessionId), listener);
        this.groupId = groupId;
        this.memberIds = memberIds;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        // member_list is written on every call; RemoveMemberTask's isReady is what requires it to
        // be non-empty.
        writer.beginObject("req_data")
                .putLong("group_id", groupId)
                .putLongArray("member_list", memberIds)
                .endObject();
    }

    protected RemoveMemberResponse parseResponse(ModelReader reader) throws IOException {
        // Only the opening brace is checked; none of the object's fields are read.
        reader.expectStartObject();

        return new RemoveMemberResponse();
    }

    protected RemoveMemberResponse createResponse() {
        return new RemoveMemberResponse();
    }

    @Override
    protected String getLogTag() {
        return "RemoveMemberRequest";
    }
}
