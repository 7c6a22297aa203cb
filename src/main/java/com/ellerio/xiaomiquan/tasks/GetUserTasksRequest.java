/*
 * Requests one page of a user's tasks, filtered by task type and sorted by task order. writeBody
 * sends the constructor's values inside req_data. parseResponse walks the reply into a
 * GetUserTasksResponse, reading remain_count, end_time and the topic_list of posts and skipping
 * any other field.
 */
package com.ellerio.xiaomiquan.tasks;

import com.ellerio.xiaomiquan.api.BaseRequest;
import com.ellerio.xiaomiquan.api.RequestWriter;
import com.ellerio.xiaomiquan.api.ResponseParser;

import java.io.IOException;

public class GetUserTasksRequest extends BaseRequest {

    private Long userId;
    private TaskType taskType;
    private TaskOrder taskOrder;
    private long count;
    private long page;
    private long endTime;

    public GetUserTasksRequest(Long userId, TaskType taskType, long count, long page, long endTime, TaskOrder taskOrder) {
        this.userId = userId;
        this.taskType = taskType;
        this.taskOrder = taskOrder;
        this.count = count;
        this.page = page;
        this.endTime = endTime;
    }

    @Override
    protected GetUserTasksResponse parseResponse(ResponseParser parser) throws IOException {
        // A fresh response is built here, so fields missing from the reply keep their defaults: an
        // empty topic list and zero for the counts.
        GetUserTasksResponse ret = new GetUserTasksResponse();
        parser.expectStartObject();
        // Fields may come in any order. Each case moves the parser to its value before reading,
        // and unknown fields are skipped so the loop reaches the end of the object.
        while (!parser.isEndObject()) {
            switch (parser.currentFieldName()) {
                case "remain_count":
                    parser.nextScalar();
                    ret.setRemainCount(parser.readLong());
                    break;
                case "end_time":
                    parser.nextScalar();
                    ret.setEndTime(parser.readLong());
                    break;
                case "topic_list":
                    parser.nextStartArray();
                    ret.setTopicList(parser.parseTaskList());
                    break;
                default:
                    parser.skipValue();
                    break;
            }
        }
        return ret;
    }

    @Override
    protected GetUserTasksResponse newResponse() {
        return new GetUserTasksResponse();
    }

    @Override
    protected String getActionName() {
        return "GetUserTasksRequest";
    }

    @Override
    protected void writeBody(RequestWriter sw) throws IOException {
        // All parameters go inside a "req_data" object. taskType and taskOrder must be given to the
        // constructor, because their getValue() is called here and a null one throws.
        sw.beginNamed("req_data")
                .writeLong("user_id", userId)
                .writeLong("type", taskType.getValue())
                .writeString("order", taskOrder.getValue())
                .writeLong("count", count)
                .writeLong("page", page)
                .writeLong("end_time", endTime)
                .endObject();
    }
}
