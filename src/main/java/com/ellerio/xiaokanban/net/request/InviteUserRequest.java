/*
 * Builds the invite-user call body and parses its reply into an InviteUserResponse. InviteUserTask
 * constructs it with a group id and two id lists. writeRequestData writes whichever lists are
 * non-null, and parseResponseData reads the invited members back through parseResponse.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;
import java.util.List;

public class InviteUserRequest extends BaseRequest {

    private long groupId;
    private List<Long> userIds;
    private List<String> mailboxIds;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    InviteUserRequest(long groupId, List<Long> userIds, List<String> mailboxIds, ResponseListener listener) {
        // sessionId is read inside the super call, where Java allows no instance field of this
        // object, so it must be a static field visible here; the leading 1 is passed unchanged to
        // BaseRequest.
        super(1, buildSessionActionUrl("mi_invite_user", sessionId), listener);
        this.groupId = groupId;
        this.userIds = userIds;
        this.mailboxIds = mailboxIds;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data");
        writer.putLong("group_id", groupId);
        // A null list is left out of req_data entirely rather than written as an empty array, so a
        // call with only member ids sends no mailbox_list key.
        if (userIds != null) {
            writer.putLongArray("user_list", userIds);
        }
        if (mailboxIds != null) {
            writer.putStringArray("mailbox_list", mailboxIds);
        }
        writer.endObject();
    }

    protected InviteUserResponse parseResponse(ModelReader reader) throws IOException {
        reader.expectStartObject();
        final InviteUserResponse response = new InviteUserResponse();
        // Each pass handles one field: member_list is read as an array of users, and any other
        // value is skipped so the reader moves on; if member_list is absent, members stays null.
        while (!reader.isEndObject()) {
            if ("member_list".equals(reader.currentFieldName())) {
                reader.advanceToStartArray();
                response.members = reader.readUserList();
            } else {
                reader.skipValue();
            }
        }
        return response;
    }

    protected InviteUserResponse createResponse() {
        return new InviteUserResponse();
    }

    @Override
    protected String getLogTag() {
        return "InviteUserRequest";
    }
}
