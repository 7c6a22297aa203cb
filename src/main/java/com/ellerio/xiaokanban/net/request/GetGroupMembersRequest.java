/*
 * Posts a group id to the mi_get_group_member_list action and turns the reply into a
 * GetMembersResponse. writeRequestData nests the id under req_data. parseResponseData walks the
 * reply object field by field, reads member_list as a user list and skips every other field. A
 * reply without that field is marked invalid instead of throwing.
 */
package com.ellerio.xiaokanban.net.request;

import com.android.volley.Request;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class GetGroupMembersRequest extends BaseRequest {

    private long groupId;

    GetGroupMembersRequest(long groupId, ResponseListener listener) {
        super(Request.Method.POST, buildSessionActionUrl("mi_get_group_member_list", sessionId), listener);
        this.groupId = groupId;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data")
                .putLong("group_id", groupId)
                .endObject();
    }

    @Override
    protected GetMembersResponse parseResponseData(ModelReader reader) throws IOException {
        reader.expectStartObject();
        GetMembersResponse data = new GetMembersResponse();
        while (!reader.isEndObject()) {
            // The literal comes first in equals, so a null field name is skipped instead of
            // throwing.
            if ("member_list".equals(reader.currentFieldName())) {
                reader.advanceToStartArray();
                data.memberList = reader.readUserList();
            } else {
                reader.skipValue();
            }
        }
        // memberList stays null when member_list never appeared, so the result is flagged invalid.
        if(data.memberList == null) {
            data.setValid(false);
        }
        return data;
    }

    @Override
    protected GetMembersResponse createDefaultData() {
        return new GetMembersResponse();
    }

    @Override
    protected String getLogTag() {
        return "GetMembersRequest";
    }
}
