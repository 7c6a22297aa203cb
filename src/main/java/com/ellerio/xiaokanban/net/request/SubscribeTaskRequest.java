/*
 * Posts a task id and a subscribe flag to the mi_subscribe_task action and parses the task that
 * comes back. writeRequestData nests both values under req_data. readResponse scans the reply
 * object for a task entry and reads it with the model reader. A reply without a task entry is
 * flagged invalid. The response object keeps a reference to this request.
 */
package com.ellerio.xiaokanban.net.request;

import android.support.annotation.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class SubscribeTaskRequest extends BaseRequest {

    private long mTaskId;
    private boolean mSubscribe;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return readResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    /**
     * The subscribe flag is sent exactly as given, so this one request both subscribes and
     * unsubscribes.
     */
    SubscribeTaskRequest(long taskId, boolean subscribe, @NonNull ResponseListener listener) {
        super(1, buildSessionActionUrl("mi_subscribe_task", sessionId),
                listener);
        mTaskId = taskId;
        mSubscribe = subscribe;
    }

    @Override
    protected void writeRequestData(@NonNull JsonBodyWriter writer) throws IOException {
        // For example, task 7 with subscribe false sends
        // {"req_data":{"task_id":7,"subscribe":false}}.
        writer.beginObject("req_data")
                .putLong("task_id", mTaskId)
                .putBoolean("subscribe", mSubscribe)
                .endObject();
    }

    @NonNull
    protected SubscribeTaskResponse readResponse(@NonNull ModelReader reader) throws IOException {
        reader.expectStartObject();
        SubscribeTaskResponse response = new SubscribeTaskResponse(this);
        // Fields other than task are skipped. If task appears more than once, the last entry read
        // wins.
        while (!reader.isEndObject()) {
            if ("task".equals(reader.currentFieldName())) {
                reader.advanceToStartObject();
                response.mTask = reader.readTask();
            } else {
                reader.skipValue();
            }
        }

        if (response.mTask == null) {                   //检查必备字段
            response.setValid(false);
        }
        return response;
    }

    @NonNull
    protected SubscribeTaskResponse createResponse() {
        return new SubscribeTaskResponse(this);
    }

    @Override
    protected String getLogTag() {
        return "SubscribeTaskRequest";
    }

}
