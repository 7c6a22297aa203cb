/*
 * Asks the mi_get_notice action for a notice URL, sending only a fixed app_name under req_data,
 * and parses the reply into a GetNoticeResponse. The parser reads notice_url as a string and skips
 * every other field. If that field is missing, the response keeps its empty-string default and is
 * not marked invalid.
 */
package com.ellerio.xiaokanban.net.request;

import com.android.volley.Request;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class GetNoticeRequest extends BaseRequest {

    GetNoticeRequest(ResponseListener listener) {
        super(Request.Method.POST, buildSessionActionUrl("mi_get_notice", sessionId), listener);
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        // The app name is a constant, so every notice request sends the same body.
        writer.beginObject("req_data")
                .putString("app_name", "xiaokanban")
                .endObject();
    }

    @Override
    protected GetNoticeResponse parseResponseData(ModelReader reader) throws IOException {
        GetNoticeResponse noticeData = new GetNoticeResponse();

        reader.expectStartObject();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "notice_url":
                    reader.expectScalar();
                    noticeData.noticeUrl = reader.readString();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        return noticeData;
    }

    @Override
    protected GetNoticeResponse createDefaultData() {
        return new GetNoticeResponse();
    }

    @Override
    protected String getLogTag() {
        return "GetNoticeRequest";
    }
}
