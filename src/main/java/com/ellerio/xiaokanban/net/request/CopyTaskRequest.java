/*
 * Asks the server to copy one task of a group. The constructor puts the current shared session id
 * into the URL, and writeRequestData sends group_id and task_id inside a req_data object.
 * parseResponse reads the returned task object and skips every other field. A reply without a task
 * yields a response marked invalid.
 */
package com.ellerio.xiaokanban.net.request;

import java.io.IOException;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

public class CopyTaskRequest extends BaseRequest {

    /**
     * Both ids are copied from the builder and written unchanged into req_data.
     */
    private long groupId;
    private long taskId;

    CopyTaskRequest(long groupId, long taskId, ResponseListener listener) {
        // sessionId is read once, at construction, so a request built before prelogin completes
        // keeps the value that was current then.
        super(1, buildSessionActionUrl("mi_copy_task", sessionId), listener);
        this.groupId = groupId;
        this.taskId = taskId;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data")
                .putLong("group_id", groupId)
                .putLong("task_id", taskId)
                .endObject();
    }

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    protected CopyTaskResponse parseResponse(ModelReader reader) throws IOException {
        reader.expectStartObject();
        CopyTaskResponse response = new CopyTaskResponse();
        while(!reader.isEndObject()) {
            String fieldName = reader.currentFieldName();
            if ("task".equals(fieldName)) {
                // The reader is moved onto the task object's start before readTask consumes it.
                reader.advanceToStartObject();
                response.task = reader.readTask();
            } else {
                reader.skipValue();
            }
        }

        if (response.task == null) {
            response.setValid(false);
        }

        return response;
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected CopyTaskResponse createResponse() {
        return new CopyTaskResponse();
    }

    @Override
    protected String getLogTag() {
        return "CopyTaskRequest";
    }
}
