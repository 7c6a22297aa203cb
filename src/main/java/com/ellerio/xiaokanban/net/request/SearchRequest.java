/*
 * Sends a keyword search with an end time and a count, then parses back matching tasks, matching
 * groups and a remaining count. SearchTask builds it. writeRequestData writes the three values
 * inside req_data, and parseResponse fills a SearchResponse through its setters.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class SearchRequest extends BaseRequest {

    private long endTime;
    private long count;
    private String keyword;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    SearchRequest(ResponseListener listener, long endTime, long count, String keyword) {
        // sessionId is read inside the super call, before any instance field exists, so it must be
        // a static field visible here.
        super(1, buildSessionActionUrl("mi_search", sessionId), listener);
        this.endTime = endTime;
        this.count = count;
        this.keyword = keyword;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data")
                .putLong("end_time", endTime)
                .putLong("count", count)
                .putString("keyword", keyword)
                .endObject();
    }

    protected SearchResponse parseResponse(ModelReader reader) throws IOException {
        final SearchResponse response = new SearchResponse();

        reader.expectStartObject();
        // remain_count is read as a scalar and task_list and group_list as arrays, and any other
        // field is skipped so the reader always advances; a list the reply omits stays empty in
        // the response.
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "remain_count":
                    reader.expectScalar();
                    response.setRemainCount(reader.readLong());
                    break;
                case "task_list":
                    // advanceToStartArray puts the reader on the array's opening bracket before
                    // readTaskList consumes it, and the group_list branch relies on the same step
                    // before readGroupList.
                    reader.advanceToStartArray();
                    response.setTaskList(reader.readTaskList());
                    break;
                case "group_list":
                    reader.advanceToStartArray();
                    response.setGroupList(reader.readGroupList());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        return response;
    }

    protected SearchResponse createResponse() {
        return new SearchResponse();
    }

    @Override
    protected String getLogTag() {
        return "SearchRequest";
    }
}
