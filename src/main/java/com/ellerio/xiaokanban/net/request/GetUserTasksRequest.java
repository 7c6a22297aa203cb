/*
 * Posts a task query to the mi_get_user_task action and parses the reply into a
 * GetUserTasksResponse. writeRequestData places user id, type code, order string, count, page and
 * end time under req_data. parseResponseData reads remain_count, end_time and task_list through
 * the response setters and skips other fields. The reply's end_time is stored on the response,
 * apart from the end time this request sent.
 */
package com.ellerio.xiaokanban.net.request;

import com.android.volley.Request;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class GetUserTasksRequest extends BaseRequest {

    /**
     * A boxed Long because the builder's setUserId is optional. It stays null when that setter is
     * not called.
     */
    private Long userId;

    private TaskType type;

    private TaskOrder order;

    private long count;

    private long page;

    private long endTime;

    GetUserTasksRequest(Long userId, TaskType type, long count, long page, long endTime, TaskOrder order,
                        ResponseListener listener) {
        super(Request.Method.POST, buildSessionActionUrl("mi_get_user_task", sessionId), listener);

        this.userId = userId;
        this.type = type;
        this.order = order;
        this.count = count;
        this.page = page;
        this.endTime = endTime;
    }

    /*
     * 构造网络请求数据
     */
    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        // type.getValue() needs a non-null type, so callers must call setType on the builder
        // first. order is always supplied, because the builder constructor requires it.
        writer.beginObject("req_data")
                .putLong("user_id", userId)
                .putLong("type", type.getValue())
                .putString("order", order.getValue())
                .putLong("count", count)
                .putLong("page", page)
                .putLong("end_time", endTime)
                .endObject();
    }

    /*
     * 构造响应对象
     */
    @Override
    protected GetUserTasksResponse parseResponseData(ModelReader reader) throws IOException {
        GetUserTasksResponse taskData = new GetUserTasksResponse();

        reader.expectStartObject();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "remain_count":
                    reader.expectScalar();
                    taskData.setRemainCount(reader.readLong());
                    break;
                // This end_time goes to the response through setEndTime. It never overwrites this
                // request's own endTime.
                case "end_time":
                    reader.expectScalar();
                    taskData.setEndTime(reader.readLong());
                    break;
                case "task_list":
                    reader.advanceToStartArray();
                    taskData.setTasks(reader.readTaskList());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        // Fields missing from the reply keep the response defaults: zero counts and an empty task
        // list.
        return taskData;
    }

    @Override
    protected GetUserTasksResponse createDefaultData() {
        return new GetUserTasksResponse();
    }

    @Override
    protected String getLogTag() {
        return "GetUserTasksRequest";
    }
}
