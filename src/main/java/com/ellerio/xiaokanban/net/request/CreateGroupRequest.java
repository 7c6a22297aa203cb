/*
 * Creates a group with a name, icon URL, background URL and a list of category names, sent under
 * req_data, with the maximum retry count set to zero. The reply's group object is read into the
 * board field of a CreateBoardResult that is built with a reference to this request. A reply
 * lacking the group gives an invalid result. createDefaultData returns the same kind of result
 * without a board.
 */
package com.ellerio.xiaokanban.net.request;

import java.io.IOException;
import java.util.List;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

public class CreateGroupRequest extends BaseRequest {

    /**
     * Values are taken as given from the caller, with no checks made in this class.
     */
    private String groupName;
    private String iconUrl;
    private String backgroundUrl;
    private List<String> categoryList;

    CreateGroupRequest(ResponseListener listener, String groupName, String iconUrl,
                       String backgroundUrl, List<String> categoryList) {
        super(1, buildSessionActionUrl("mi_create_group", sessionId), listener);
        this.groupName = groupName;
        this.iconUrl = iconUrl;
        this.backgroundUrl = backgroundUrl;
        this.categoryList = categoryList;
        setMaxRetries(0);
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        // All four values are written unconditionally, with no emptiness checks, unlike the
        // optional parts of a comment request.
        writer.beginObject("req_data")
                .putString("name", groupName)
                .putString("icon_url", iconUrl)
                .putString("background_url", backgroundUrl)
                .putStringArray("category_list", categoryList)
                .endObject();
    }

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    protected CreateBoardResult parseResponse(ModelReader reader) throws IOException {
        // The result is created before the opening object is checked and is handed this request.
        // readGroup's value is later stored in its board field.
        CreateBoardResult response = new CreateBoardResult(this);
        reader.expectStartObject();
        while (!reader.isEndObject()) {
            String fieldName = reader.currentFieldName();
            if ("group".equals(fieldName)) {
                reader.advanceToStartObject();
                response.board = reader.readGroup();
            } else {
                reader.skipValue();
            }
        }

        if (response.board == null) {
            response.setValid(false);
        }

        return response;
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected CreateBoardResult createResponse() {
        return new CreateBoardResult(this);
    }

    @Override
    protected String getLogTag() {
        return "CreateGroupRequest";
    }
}
