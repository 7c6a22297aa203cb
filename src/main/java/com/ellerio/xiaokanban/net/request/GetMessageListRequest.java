/*
 * Posts a message query (type, time window and count) to the mi_get_message_list action and parses
 * the reply into a GetMessageListResponse. writeRequestData puts the four numbers under req_data.
 * parseResponseData loops over the reply object, reads remain_count as a long and message_list as
 * message records, and skips any other field. Missing fields keep the response defaults: zero for
 * remain_count and an empty list.
 */
package com.ellerio.xiaokanban.net.request;

import com.android.volley.Request;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class GetMessageListRequest extends BaseRequest {

    private long type;
    private long beginTime;
    private long endTime;
    private long count;

    /**
     * Takes beginTime, then endTime, then type, which differs from the field order. The builder
     * passes the values in this order.
     */
    GetMessageListRequest(ResponseListener listener,
                          long beginTime, long endTime, long type, long count) {
        super(Request.Method.POST, buildSessionActionUrl("mi_get_message_list", sessionId), listener);

        this.beginTime = beginTime;
        this.endTime = endTime;
        this.type = type;
        this.count = count;
    }

    //构造请求数据
    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data");
        writer.putLong("type", type);
        writer.putLong("begin_time", beginTime);
        writer.putLong("end_time", endTime);
        writer.putLong("count", count);
        writer.endObject();
    }

    @Override
    protected GetMessageListResponse parseResponseData(ModelReader reader) throws IOException {

        reader.expectStartObject();

        GetMessageListResponse data = new GetMessageListResponse();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "remain_count":
                    reader.expectScalar();
                    data.remainCount = reader.readLong();
                    break;
                case "message_list":
                    reader.advanceToStartArray();
                    data.messages = reader.readMessageList();
                    break;
                default:
                    reader.skipValue();
            }
        }

        // Unlike the group member request, this never sets the invalid flag. An absent
        // message_list yields an empty list.
        return data;
    }

    @Override
    protected GetMessageListResponse createDefaultData() {
        return new GetMessageListResponse();
    }

    @Override
    protected String getLogTag() {
        return "GetMessageListRequest";
    }

}
