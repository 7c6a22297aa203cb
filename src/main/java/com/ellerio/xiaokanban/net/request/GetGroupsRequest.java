/*
 * Fetches the group list through mi_get_group_list and returns it in a MemberListResponse. The
 * response is marked invalid when the payload has no group_list.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class GetGroupsRequest extends BaseRequest {

    GetGroupsRequest(ResponseListener listener) {
        super(1,
                buildSessionActionUrl("mi_get_group_list", sessionId),
                listener);
    }

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseGroups(reader);
    }

    /**
     * Reads only group_list; every other key is skipped.
     */
    protected MemberListResponse parseGroups(ModelReader reader) throws IOException {
        reader.expectStartObject();
        MemberListResponse response = new MemberListResponse();
        while (!reader.isEndObject()) {
            if ("group_list".equals(reader.currentFieldName())) {
                reader.advanceToStartArray();
                response.members = reader.readGroupList();
                // continue bypasses the skipValue below, because readGroupList has already
                // consumed the array.
                continue;
            }
            reader.skipValue();
        }
        // A reply with no group_list is flagged invalid instead of being returned with a null
        // member list as if it were valid.
        if (response.members == null) {
            response.setValid(false);
        }
        return response;
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected MemberListResponse createResponse() {
        return new MemberListResponse();
    }

    @Override
    protected String getLogTag() {
        return "GetGroupsRequest";
    }
}
