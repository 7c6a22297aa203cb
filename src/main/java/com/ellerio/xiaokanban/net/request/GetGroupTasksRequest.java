/*
 * Requests a page of a group's tasks through mi_get_group_task_list, optionally narrowed by a
 * category or an archived flag. writeRequestData always sends the group, a begin_time of 0, the
 * end time and the count, then at most one filter. parseGroupTasks fills a GroupTasksResponse
 * through its setters.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class GetGroupTasksRequest extends BaseRequest {
    private long groupId;
    private long endTime;
    private long count;

    /**
     * Either filter may be null. When both are set, writeRequestData sends only the category.
     */
    private Boolean archived;
    private Long categoryId;

    GetGroupTasksRequest(long groupId,
                         long endTime,
                         long count,
                         Boolean archived,
                         Long categoryId,
                         ResponseListener listener) {
        super(1,
                buildSessionActionUrl("mi_get_group_task_list", sessionId),
                listener);
        this.groupId = groupId;
        this.endTime = endTime;
        this.count = count;
        this.archived = archived;
        this.categoryId = categoryId;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter jsonWriter) throws IOException {
        // begin_time is always written as 0 here, while the file and activity requests take it
        // from the caller.
        jsonWriter.beginObject("req_data")
                .putLong("group_id", groupId)
                .putLong("begin_time", 0L)
                .putLong("end_time", endTime)
                .putLong("count", count);

        // The category takes precedence. categoryId 12 with archived true writes only category
        // {category_id: 12}. A null categoryId with archived false writes archived: false. When
        // both are null, neither key is added.
        if (categoryId != null) {
            jsonWriter.beginObject("category")
                    .putLong("category_id", categoryId)
                    .endObject();
        } else if (archived != null) {
            // A non-null archived value is sent as given.
            jsonWriter.putBoolean("archived", archived);
        }
        // Closes req_data only after the optional filter, so the filter lands inside it.
        jsonWriter.endObject();
    }

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseGroupTasks(reader);
    }

    /**
     * Reads remain_count and task_list through the response setters. A missing task_list leaves
     * the empty list, and other keys are skipped.
     */
    protected GroupTasksResponse parseGroupTasks(ModelReader reader) throws IOException {
        GroupTasksResponse response = new GroupTasksResponse();
        reader.expectStartObject();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "remain_count":
                    reader.expectScalar();
                    response.setRemainCount(reader.readLong());
                    break;
                case "task_list":
                    reader.advanceToStartArray();
                    response.setTaskList(reader.readTaskList());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        return response;
    }

    /**
     * The fallback response has remainCount 0 and an empty task list.
     */
    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected GroupTasksResponse createResponse() {
        return new GroupTasksResponse();
    }

    @Override
    protected String getLogTag() {
        return "GetGroupTasksRequest";
    }
}
