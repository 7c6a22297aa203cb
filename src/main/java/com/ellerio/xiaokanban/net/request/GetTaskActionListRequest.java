/*
 * Posts a task id to the mi_get_task_action_list action and parses the reply into a
 * GetTaskActionListResponse. The id goes under req_data. The parser walks the reply object, reads
 * task_action_list as task actions and skips other fields. If that field never appears, the list
 * stays null and the response is flagged invalid.
 */
package com.ellerio.xiaokanban.net.request;

import com.android.volley.Request;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class GetTaskActionListRequest extends BaseRequest {

    private long taskId;

    GetTaskActionListRequest(long taskId, ResponseListener listener) {
        super(Request.Method.POST, buildSessionActionUrl("mi_get_task_action_list", sessionId), listener);
        this.taskId = taskId;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data")
                .putLong("task_id", taskId)
                .endObject();
    }

    @Override
    protected GetTaskActionListResponse parseResponseData(ModelReader reader) throws IOException {
        reader.expectStartObject();
        GetTaskActionListResponse data = new GetTaskActionListResponse();
        while (!reader.isEndObject()) {
            // The literal comes first in equals, so a null field name falls through to skipValue.
            if ("task_action_list".equals(reader.currentFieldName())) {
                reader.advanceToStartArray();
                // A repeated key overwrites the earlier value, so the last task_action_list wins.
                data.taskActions = reader.readTaskActionList();
            } else {
                reader.skipValue();
            }
        }
        if (data.taskActions == null) {
            data.setValid(false);
        }
        return data;
    }

    @Override
    protected GetTaskActionListResponse createDefaultData() {
        return new GetTaskActionListResponse();
    }

    @Override
    protected String getLogTag() {
        return "GetTaskActionListRequest";
    }
}
