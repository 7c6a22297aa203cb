/*
 * Posts a task id to the mi_get_task_details action and parses the reply into a
 * GetTaskDetailsResponse. Unlike the list requests, the task field is an object, so the parser
 * advances to an object start before reading it and skips all other fields. Without a task field,
 * the response is flagged invalid.
 */
package com.ellerio.xiaokanban.net.request;

import com.android.volley.Request;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class GetTaskDetailsRequest extends BaseRequest {

    private long taskId;

    GetTaskDetailsRequest(long taskId, ResponseListener listener) {
        super(Request.Method.POST, buildSessionActionUrl("mi_get_task_details", sessionId), listener);
        this.taskId = taskId;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data")
                .putLong("task_id", taskId)
                .endObject();
    }

    @Override
    protected GetTaskDetailsResponse parseResponseData(ModelReader reader) throws IOException {
        reader.expectStartObject();
        GetTaskDetailsResponse data = new GetTaskDetailsResponse();
        while (!reader.isEndObject()) {
            if ("task".equals(reader.currentFieldName())) {
                // Uses advanceToStartObject rather than advanceToStartArray because task is a
                // single object.
                reader.advanceToStartObject();
                data.task = reader.readTask();
            } else {
                reader.skipValue();
            }
        }
        // The null check covers a reply where the task key never matched.
        if (data.task == null) {
            data.setValid(false);
        }
        return data;
    }

    @Override
    protected GetTaskDetailsResponse createDefaultData() {
        return new GetTaskDetailsResponse();
    }

    @Override
    protected String getLogTag() {
        return "GetTaskDetailsRequest";
    }
}
