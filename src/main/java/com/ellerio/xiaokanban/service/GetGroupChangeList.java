/*
 * Request for one group's changes since beginTime. It posts group_id and begin_time inside
 * req_data to a session URL and parses the reply into a GetGroupChangeListResult. parseResult
 * casts the object that newResult produced, so both must keep using the same result type;
 * createResult is the hook newResult calls. Parsing reads group and member fields by name and
 * skips unknown fields. It succeeds only when a group or a non-empty member list came back.
 */
package com.ellerio.xiaokanban.service;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.io.IOException;

/**
 * Get group change list. Correspond to "mi_get_group_change_list" API.
 */
class GetGroupChangeList extends ApiRequest {
    private long groupId;
    private long beginTime;

    public GetGroupChangeList(long groupId, long beginTime) {
        this.groupId = groupId;
        this.beginTime = beginTime;
    }

    @Override
    protected String getApiUrl() {
        // Built per request, so a new login's session id is used.
        return BaseRequest.buildSessionActionUrl("mi_get_group_change_list", BaseRequest.getSessionId());
    }

    @Override
    protected String getApiName() {
        return "mi_get_group_change_list";
    }

    @Override
    protected void writeRequestData(JsonBodyWriter jbw) throws IOException {
        // WaitChangeThread passes a beginTime of 0 for groups it has not cached.
        jbw.beginObject("req_data")
                .putLong("begin_time", beginTime)
                .putLong("group_id", groupId)
                .endObject();
    }

    @Override
    protected boolean parseResult(ModelReader reader, ApiResult result) throws IOException {
        return parseGroupChange(reader, (GetGroupChangeListResult) result);
    }

    @Override
    protected ApiResult newResult() {
        return createResult();
    }

    protected boolean parseGroupChange(ModelReader reader, GetGroupChangeListResult result) throws IOException {
        // The loop runs until the object ends, so each case must consume its value to move the
        // reader on; unknown fields are skipped whole.
        reader.expectStartObject();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "group":
                    reader.advanceToStartObject();
                    result.group = reader.readGroup();
                    break;
                case "member_list":
                    reader.advanceToStartObject();
                    // member_list is itself an object with a type scalar and a data array, read by
                    // the inner loop.
                    reader.expectStartObject();
                    while (!reader.isEndObject()) {
                        switch (reader.currentFieldName()) {
                            case "type":
                                reader.expectScalar();
                                result.memberType = reader.readInt();
                                // WaitChangeThread handles only 1 (change list) and 2 (full list).
                                // Any other type stops parsing mid-object and returns false.
                                if (1 != result.memberType && 2 != result.memberType) {
                                    return false;
                                }
                                break;
                            case "data":
                                reader.advanceToStartArray();
                                result.members = reader.readUserList();
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                    reader.expectEndObject();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        // Returns false when nothing usable arrived. For example, a reply with no group and a type
        // 1 member_list whose data array is empty returns false.
        return result.group != null || !IdentifiableUtils.isEmpty(result.members);
    }

    protected GetGroupChangeListResult createResult() {
        return new GetGroupChangeListResult();
    }
}
