/*
 * Sends an image hash and its ImageType code to the image pre-upload action, then parses an image
 * id and a post URL from the reply. PreUploadImageTask builds it. writeRequestData writes the enum
 * as its numeric value, and parseResponse fills a PreUploadImageResponse.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class PreUploadImageRequest extends BaseRequest {

    ImageType type;
    private String hash;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    PreUploadImageRequest(ResponseListener listener, ImageType type, String hash) {
        // sessionId is read inside the super call, before any instance field exists, so it must be
        // a static field visible here.
        super(1, buildSessionActionUrl("mi_preupload_image", sessionId), listener);
        this.type = type;
        this.hash = hash;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        // type.getValue() turns the enum into its code, so for example GROUP_ICON is sent as type
        // 2.
        writer.beginObject("req_data")
                .putLong("type", type.getValue())
                .putString("hash", hash)
                .endObject();
    }

    protected PreUploadImageResponse parseResponse(ModelReader reader) throws IOException {
        reader.expectStartObject();

        final PreUploadImageResponse response = new PreUploadImageResponse();
        // image_id and post_url are read as scalars, and the value of any other field is skipped;
        // fields missing from the reply leave imageId at 0 and postUrl empty.
        while (!reader.isEndObject()) {
            String name = reader.currentFieldName();
            if ("image_id".equals(name)) {
                reader.expectScalar();
                response.imageId = reader.readLong();
            } else if ("post_url".equals(name)) {
                reader.expectScalar();
                response.postUrl = reader.readString();
            } else {
                reader.skipValue();
            }
        }
        return response;
    }

    protected PreUploadImageResponse createResponse() {
        return new PreUploadImageResponse();
    }

    @Override
    protected String getLogTag() {
        return "PreUploadImageRequest";
    }
}
