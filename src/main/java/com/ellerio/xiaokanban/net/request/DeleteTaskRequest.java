/*
 * Posts a task id to the "mi_delete_task" session action inside req_data.task_id. The reply only
 * has to start with an object. readResult then returns an empty DeleteTaskResult and never marks
 * it invalid.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class DeleteTaskRequest extends BaseRequest {
    private long taskId;

    DeleteTaskRequest(long taskId, ResponseListener listener) {
        super(Method.POST, buildSessionActionUrl("mi_delete_task", sessionId), listener);
        this.taskId = taskId;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter jsonBodyWriter) throws IOException {
        jsonBodyWriter.beginObject("req_data")
                .putLong("task_id", taskId)
                .endObject();
    }

    @Override
    protected ResponseData parseResponseData(ModelReader modelReader) throws IOException {
        return readResult(modelReader);
    }

    /**
     * Unlike the other readers here, it does not loop over fields, so the rest of the reply object
     * is not read.
     */
    protected DeleteTaskResult readResult(ModelReader reader) throws IOException {
        reader.expectStartObject();
        // Nothing else is read from the response.
        return new DeleteTaskResult();
    }

    @Override
    protected String getLogTag() {
        return "DeleteTaskRequest";
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    /**
     * Also what createDefaultData returns, so both paths give the same empty result type.
     */
    protected DeleteTaskResult createResponse() {
        return new DeleteTaskResult();
    }
}
