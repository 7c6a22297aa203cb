/*
 * Writes a partial group update for the mi_update_group_settings action and reads back the updated
 * group. group_id is always written. name, icon_url, background_url, category_list, label_list and
 * admin_list are written only when their field is non-null, so the body holds just the changes the
 * builder collected. readResponse scans the reply for a group object and marks the response
 * invalid when none is present.
 */
package com.ellerio.xiaokanban.net.request;

import android.support.annotation.NonNull;

import com.ellerio.xiaokanban.model.FileEntry;
import com.ellerio.xiaokanban.model.IdNamePair;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;
import java.util.List;

public class UpdateGroupSettingsRequest extends BaseRequest {

    private long mGroupId;
    private String mName;
    private String mIconUrl;
    private String mBackgroundUrl;
    private List<FileEntry> mLabels;
    private List<IdNamePair> mCategories;
    private List<Long> mAdminIds;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return readResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    /**
     * Any of the object arguments may be null, and writeRequestData leaves those out of the body.
     */
    UpdateGroupSettingsRequest(ResponseListener listener, long groupId,
                               String name, String iconUrl, String backgroundUrl,
                               List<FileEntry> labels, List<IdNamePair> categories,
                               List<Long> adminIds) {
        super(1, buildSessionActionUrl(
                "mi_update_group_settings", sessionId), listener);
        mGroupId = groupId;
        mName = name;
        mIconUrl = iconUrl;
        mBackgroundUrl = backgroundUrl;
        mLabels = labels;
        mCategories = categories;
        mAdminIds = adminIds;
    }

    @Override
    protected void writeRequestData(@NonNull JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data");
        writer.putLong("group_id", mGroupId);
        // These are null checks, not emptiness checks, so an empty string set through the builder
        // is still written.
        if(mName != null) writer.putString("name",mName);
        if(mIconUrl != null) writer.putString("icon_url",mIconUrl);
        if(mBackgroundUrl != null) writer.putString("background_url",mBackgroundUrl);
        if(mCategories != null) {
            writer.beginArray("category_list");
            for (IdNamePair category : mCategories) {
                writer.beginUnnamedObject();
                if(category.getId() != -1) writer.putLong("category_id", category.getId());
                writer.putString("name", category.getName());
                writer.endObject();
            }
            writer.endArray();
        }
        // Each label is written with its name and color. An empty list still writes an empty
        // label_list array.
        if(mLabels != null) {
            writer.beginArray("label_list");
            for (FileEntry label : mLabels) {
                writer.beginUnnamedObject();
                writer.putString("name", label.getName());
                writer.putString("color", label.getColor());
                writer.endObject();
            }
            writer.endArray();
        }
        if(mAdminIds != null) writer.putLongArray("admin_list", mAdminIds);
        writer.endObject();
    }

    @NonNull
    protected UpdateGroupSettingsResponse readResponse(@NonNull ModelReader reader) throws IOException {
        reader.expectStartObject();
        UpdateGroupSettingsResponse response = new UpdateGroupSettingsResponse();
        // Only the group entry is read and other keys are skipped. A repeated group entry
        // overwrites the earlier one.
        while(!reader.isEndObject()) {
            if("group".equals(reader.currentFieldName())) {
                reader.advanceToStartObject();
                response.mGroup = reader.readGroup();
            } else {
                reader.skipValue();
            }
        }

        if(response.mGroup == null) {   //检查必备字段
            response.setValid(false);
        }
        return response;
    }

    @NonNull
    protected UpdateGroupSettingsResponse createResponse() {
        return new UpdateGroupSettingsResponse();
    }

    @Override
    protected String getLogTag() {
        return "UpdateGroupSettingsRequest";
    }
}
