/*
 * Requests one group's activity page through mi_get_group_dynamic_list, bounded by a begin time,
 * an end time and a count. Parsing mirrors GetDynamicListRequest but fills a
 * GroupDynamicListResponse. The result therefore carries the remaining count and board items typed
 * for GetGroupDynamicListListener.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class GetGroupDynamicListRequest extends BaseRequest {
    /**
     * All four values come from GetGroupDynamicListTask and are written unchanged into req_data.
     */
    private long groupId;
    private long beginTime;
    private long endTime;
    private long count;

    GetGroupDynamicListRequest(ResponseListener listener,
                               long groupId,
                               long beginTime,
                               long endTime,
                               long count) {
        super(1,
                buildSessionActionUrl("mi_get_group_dynamic_list", sessionId),
                listener);
        this.groupId = groupId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.count = count;
    }

    /**
     * Writes group_id, begin_time, end_time and count inside one req_data object. For example,
     * group 7, begin 0, end 9000 and count 50 yield req_data {group_id: 7, begin_time: 0,
     * end_time: 9000, count: 50}.
     */
    @Override
    protected void writeRequestData(JsonBodyWriter jsonWriter) throws IOException {
        jsonWriter.beginObject("req_data")
                .putLong("group_id", groupId)
                .putLong("begin_time", beginTime)
                .putLong("end_time", endTime)
                .putLong("count", count)
                .endObject();
    }

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseGroupDynamicList(reader);
    }

    /**
     * Reads remain_count as a long and dynamic_list through readActivityList. Unknown keys are
     * skipped so each value is consumed before the next field name.
     */
    protected GroupDynamicListResponse parseGroupDynamicList(ModelReader reader) throws IOException {
        reader.expectStartObject();
        GroupDynamicListResponse response = new GroupDynamicListResponse();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "remain_count":
                    reader.expectScalar();
                    response.remainCount = reader.readLong();
                    break;
                case "dynamic_list":
                    reader.advanceToStartArray();
                    // Replaces the initializer's empty list only when dynamic_list is present in
                    // the payload.
                    response.dynamicList = reader.readActivityList();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        return response;
    }

    /**
     * The fallback response has remainCount 0 and an empty item list.
     */
    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected GroupDynamicListResponse createResponse() {
        return new GroupDynamicListResponse();
    }

    @Override
    protected String getLogTag() {
        return "GetGroupDynamicListRequest";
    }
}
