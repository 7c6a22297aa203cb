/*
 * Sends a file's name and hash to the pre-upload action and reads back a file id and a post URL.
 * PreUploadFileTask constructs it. writeRequestData writes both strings inside req_data, and
 * parseResponse fills a PreUploadFileResponse one field at a time.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class PreUploadFileRequest extends BaseRequest {

    private String name;
    private String hash;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    PreUploadFileRequest(ResponseListener listener, String name, String hash) {
        // sessionId is read inside the super call, before any instance field exists, so it must be
        // a static field visible here.
        super(1, buildSessionActionUrl("mi_preupload_file", sessionId), listener);
        this.name = name;
        this.hash = hash;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data")
                .putString("name", name)
                .putString("hash", hash)
                .endObject();
    }

    protected PreUploadFileResponse parseResponse(ModelReader reader) throws IOException {
        reader.expectStartObject();
        final PreUploadFileResponse response = new PreUploadFileResponse();
        while (!reader.isEndObject()) {
            // file_id and post_url are each read as a scalar, and every other value is skipped so
            // the loop always advances; a field missing from the reply leaves the default, 0 for
            // fileId and an empty string for postUrl.
            switch (reader.currentFieldName()) {
                case "file_id":
                    reader.expectScalar();
                    response.fileId = reader.readLong();
                    break;
                case "post_url":
                    reader.expectScalar();
                    response.postUrl = reader.readString();
                    break;
                default:
                    reader.skipValue();
            }
        }
        return response;
    }

    protected PreUploadFileResponse createResponse() {
        return new PreUploadFileResponse();
    }

    @Override
    protected String getLogTag() {
        return "PreUploadFileRequest";
    }
}
