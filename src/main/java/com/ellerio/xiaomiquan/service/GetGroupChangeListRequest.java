/*
 * Builds and parses one request for the changes of a single group since a given time. The body
 * carries the group id and begin time inside req_data. parseBody walks the reply into a
 * GroupChangeListResult from newResult, reading the group itself and a member_list object that
 * holds a type and a user list. WaitChangeThread later uses that type to choose between replacing
 * the group's members and merging them one by one.
 */
package com.ellerio.xiaomiquan.service;

import com.ellerio.xiaomiquan.api.BaseRequest;
import com.ellerio.xiaomiquan.api.RequestWriter;
import com.ellerio.xiaomiquan.api.ResponseParser;
import com.ellerio.xiaomiquan.utils.CollectionUtils;

import java.io.IOException;

/**
 * Fetches the changes of a group and its members.
 */
class GetGroupChangeListRequest extends AbstractHttpRequest<GroupChangeListResult> {

    /**
     * Built once when the class loads, so the URL holds the session id returned at that moment.
     */
    private static final String url = BaseRequest.buildUrl("mi_get_group_change_list", BaseRequest.getClientSessionId());

    private long groupId;
    private long beginTime;

    public GetGroupChangeListRequest(long groupId, long beginTime) {
        this.groupId = groupId;
        this.beginTime = beginTime;
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected String getTag() {
        return "mi_get_group_change_list";
    }

    @Override
    protected void writeRequestBody(RequestWriter sw) throws IOException {
        sw.beginNamed("req_data")
                .writeLong("begin_time", beginTime)
                .writeLong("group_id", groupId)
                .endObject();
    }

    @Override
    protected boolean parseBody(ResponseParser rp, GroupChangeListResult groupChangeList) throws IOException {
        rp.expectStartObject();
        while (!rp.isEndObject()) {
            switch (rp.currentFieldName()) {
                case "group": {
                    rp.nextStartObject();
                    groupChangeList.group = rp.parseGroup();
                    break;
                }
                case "member_list": {
                    rp.nextStartObject();
                    rp.expectStartObject();
                    // The type and data cases continue straight to the next field because their
                    // values are already read; any other field falls out of the switch to
                    // skipValue.
                    while (!rp.isEndObject()) {
                        switch (rp.currentFieldName()) {
                            case "type": {
                                rp.nextScalar();
                                groupChangeList.membersType = rp.readInt();
                                // Only types 1 and 2 are accepted; for example, type 3 makes
                                // parsing stop at once and report failure.
                                if (1 != groupChangeList.membersType && 2 != groupChangeList.membersType)
                                    return false;
                                continue;
                            }
                            case "data": {
                                rp.nextStartArray();
                                groupChangeList.members = rp.parseUserList();
                                continue;
                            }
                            default: {
                                break;
                            }
                        }
                        rp.skipValue();
                    }
                    rp.expectEndObject();
                    break;
                }
                default: {
                    rp.skipValue();
                    break;
                }
            }
        }
        // Succeeds only when a group or a non-empty member list was parsed; an empty member list
        // with no group returns false.
        return groupChangeList.group != null || !CollectionUtils.isNullOrEmpty(groupChangeList.members);
    }

    @Override
    protected GroupChangeListResult newResult() {
        return new GroupChangeListResult();
    }
}
