/*
 * Requests a page of a group's files through mi_get_group_file_list. It sends the group, a time
 * window and a count, and parses the file list with its remaining count into a GroupFilesResponse.
 * GetGroupFilesTask supplies the values, and createDefaultData gives the base class an empty
 * response.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class GetGroupFilesRequest extends BaseRequest {
    /**
     * All four values come from GetGroupFilesTask and are sent unchanged inside req_data.
     */
    private long groupId;
    private long beginTime;
    private long endTime;
    private long count;

    GetGroupFilesRequest(ResponseListener listener,
                         long groupId,
                         long beginTime,
                         long endTime,
                         long count) {
        super(1,
                buildSessionActionUrl("mi_get_group_file_list", sessionId),
                listener);
        this.groupId = groupId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.count = count;
    }

    /**
     * Writes group_id, begin_time, end_time and count into req_data. For example, group 3, begin
     * 100, end 900 and count 30 yield req_data {group_id: 3, begin_time: 100, end_time: 900,
     * count: 30}.
     */
    @Override
    protected void writeRequestData(JsonBodyWriter jsonWriter) throws IOException {
        jsonWriter.beginObject("req_data")
                .putLong("group_id", groupId)
                .putLong("begin_time", beginTime)
                .putLong("end_time", endTime)
                .putLong("count", count);
        // The closing call sits outside the chain but still ends the req_data object opened above.
        jsonWriter.endObject();
    }

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseGroupFiles(reader);
    }

    /**
     * Reads remain_count as a long and file_list through readFileList; other keys are skipped.
     */
    protected GroupFilesResponse parseGroupFiles(ModelReader reader) throws IOException {
        GroupFilesResponse response = new GroupFilesResponse();
        reader.expectStartObject();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "remain_count":
                    reader.expectScalar();
                    response.remainCount = reader.readLong();
                    break;
                case "file_list":
                    reader.advanceToStartArray();
                    // Replaces the initializer's empty list only when file_list is present.
                    response.fileList = reader.readFileList();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        return response;
    }

    /**
     * The fallback response has remainCount 0 and an empty file list.
     */
    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected GroupFilesResponse createResponse() {
        return new GroupFilesResponse();
    }

    @Override
    protected String getLogTag() {
        return "GetGroupFilesRequest";
    }
}
