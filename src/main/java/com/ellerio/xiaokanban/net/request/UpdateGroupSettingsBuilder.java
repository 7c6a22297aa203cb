/*
 * Gathers optional changes for one group id and hands them to UpdateGroupSettingsRequest, which
 * sends only the values that were set. Each setter stores its argument and returns the builder for
 * chaining. isReady reports whether at least one change is present.
 */
package com.ellerio.xiaokanban.net.request;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ellerio.xiaokanban.model.FileEntry;
import com.ellerio.xiaokanban.model.IdNamePair;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import java.util.List;

import lombok.NonNull;

public class UpdateGroupSettingsBuilder extends RequestBuilder {

    private String mName;
    private String mIconUrl;
    private String mCoverBackground;
    private List<FileEntry> mLabels;
    private List<IdNamePair> mCategories;
    private List<Long> mAdminIds;
    private long mGroupId;

    public UpdateGroupSettingsBuilder(@NonNull UpdateGroupSettingsListener listener,
                                      long groupId) {
        super(listener);
        this.mGroupId = groupId;
    }

    public UpdateGroupSettingsBuilder setName(@NonNull String name) {
        this.mName = name;
        return this;
    }

    public UpdateGroupSettingsBuilder setIconUrl(@NonNull String iconUrl) {
        this.mIconUrl = iconUrl;
        return this;
    }

    public UpdateGroupSettingsBuilder setCoverBackground(@NonNull String coverBackground) {
        this.mCoverBackground = coverBackground;
        return this;
    }

    /**
     * Labels are nullable, so passing null leaves them out of the request.
     */
    public UpdateGroupSettingsBuilder setLabels(@Nullable List<FileEntry> labels) {
        this.mLabels = labels;
        return this;
    }

    public UpdateGroupSettingsBuilder setCategories(@NonNull List<IdNamePair> categories) {
        this.mCategories = categories;
        return this;
    }

    public UpdateGroupSettingsBuilder setAdminIds(List<Long> adminIds) {
        this.mAdminIds = adminIds;
        return this;
    }

    /**
     * Strings and categories count only when non-empty, but labels and admin ids count as soon as
     * they are set, even to an empty list. For example, setLabels(emptyList) alone makes the
     * builder ready and sends an empty label_list. setCategories(emptyList) alone does not make it
     * ready.
     */
    @Override
    protected boolean isReady() {
        return !TextUtils.isEmpty(mName) || !TextUtils.isEmpty(mIconUrl) || !TextUtils.isEmpty(mCoverBackground)
                || (mCategories != null && !mCategories.isEmpty()) || mLabels != null || mAdminIds != null;
    }

    @Override
    protected BaseRequest createRequest() {
        return buildRequest();
    }

    /**
     * The cover background is passed to the request as its background URL.
     */
    @NonNull
    protected UpdateGroupSettingsRequest buildRequest() {
        return new UpdateGroupSettingsRequest(listener, mGroupId,
                mName, mIconUrl, mCoverBackground, mLabels, mCategories, mAdminIds);
    }
}
