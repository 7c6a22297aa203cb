/*
 * Sends the client's OS name, OS version code and app version code to the mi_check_for_updates
 * session action, and reads back the updatable, intro and url fields as strings. The constructor
 * captures the three values. writeRequestData nests them under req_data as an os object and an app
 * object. readResponse fills a CheckForUpdatesResponse from the reply and skips any other field.
 * parseResponseData and createDefaultData hand the base class this typed response by delegating to
 * readResponse and createResponse.
 */
package com.ellerio.xiaokanban.net.request;

import android.support.annotation.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class CheckForUpdatesRequest extends BaseRequest {

    private String mOsName;
    private String mOsVersionCode;
    private long mAppVersionCode;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return readResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    /**
     * The constructor is package-private, so only code in this package can build the request. The
     * action URL is built from sessionId when the object is constructed.
     */
    CheckForUpdatesRequest(@NonNull ResponseListener listener,
                           String osName, String osVersionCode, long appVersionCode) {
        super(1, buildSessionActionUrl(
                "mi_check_for_updates", sessionId), listener);
        mOsName = osName;
        mOsVersionCode = osVersionCode;
        mAppVersionCode = appVersionCode;
    }

    @Override
    protected void writeRequestData(@NonNull JsonBodyWriter writer) throws IOException {
        // For example, the body can be
        // {"req_data":{"os":{"name":"Android","version_code":"28"},"app":{"version_code":105}}}.
        // The OS version code goes out as a string, while the app version code goes out as a
        // number.
        writer.beginObject("req_data");

        writer.beginObject("os")
                .putString("name", mOsName)
                .putString("version_code", mOsVersionCode)
                .endObject();
        writer.beginObject("app")
                .putLong("version_code", mAppVersionCode)
                .endObject();

        writer.endObject();
    }

    @NonNull
    protected CheckForUpdatesResponse readResponse(@NonNull ModelReader reader) throws IOException {
        reader.expectStartObject();
        CheckForUpdatesResponse response = new CheckForUpdatesResponse();
        // Each known key is read as a scalar string, updatable included. Unknown keys are skipped.
        // No key is required, so a reply without all three keys leaves those fields unset and is
        // never marked invalid here.
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "updatable":
                    reader.expectScalar();
                    response.mUpdatable = reader.readString();
                    break;
                case "intro":
                    reader.expectScalar();
                    response.mIntro = reader.readString();
                    break;
                case "url":
                    reader.expectScalar();
                    response.mUrl = reader.readString();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        return response;
    }

    @NonNull
    protected CheckForUpdatesResponse createResponse() {
        return new CheckForUpdatesResponse();
    }

    @Override
    protected String getLogTag() {
        return "CheckForUpdatesRequest";
    }
}
