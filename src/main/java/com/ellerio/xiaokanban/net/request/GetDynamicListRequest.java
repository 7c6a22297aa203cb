/*
 * Requests one page of board activity through mi_get_dynamic_list, sending an end time and a count
 * and reading back the items plus a remaining count. GetDynamicListTask supplies both values.
 * writeRequestData serializes them, parseDynamicList fills a DynamicListResponse, and
 * createDefaultData gives the base class an empty response.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class GetDynamicListRequest extends BaseRequest {
    /**
     * Both values are copied from the task at construction and written unchanged into req_data.
     */
    private long endTime;
    private long count;

    GetDynamicListRequest(ResponseListener listener,
                          long endTime,
                          long count) {
        super(1,
                buildSessionActionUrl("mi_get_dynamic_list", sessionId), listener);
        this.endTime = endTime;
        this.count = count;
    }

    /**
     * Nests end_time and count inside one req_data object. With endTime 5000 and count 20, the
     * body carries req_data {end_time: 5000, count: 20}.
     */
    @Override
    protected void writeRequestData(JsonBodyWriter jsonWriter) throws IOException {
        jsonWriter.beginObject("req_data")
                .putLong("end_time", endTime)
                .putLong("count", count)
                .endObject();
    }

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseDynamicList(reader);
    }

    protected DynamicListResponse parseDynamicList(ModelReader reader) throws IOException {
        reader.expectStartObject();
        DynamicListResponse response = new DynamicListResponse();
        // Only remain_count and dynamic_list are read; other keys are skipped. A missing
        // dynamic_list leaves the empty list from the response's initializer.
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "remain_count":
                    reader.expectScalar();
                    response.remainCount = reader.readLong();
                    break;
                case "dynamic_list":
                    reader.advanceToStartArray();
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
     * Returns a fresh response with remainCount 0 and an empty item list.
     */
    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected DynamicListResponse createResponse() {
        return new DynamicListResponse();
    }

    @Override
    protected String getLogTag() {
        return "GetDynamicListRequest";
    }
}
