package com.ellerio.xiaokanban.net.request;

import android.text.TextUtils;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

/**
 * Call to build a create board request.
 */
public class CreateBoardCall extends RequestBuilder {
    private String name;
    private String iconUrl;
    private String coverBackground;
    private List<String> categories = new ArrayList<>();

    /**
     * Begin to build the create board request.
     *
     * @param listener The listener when respond is received.
     * @param name The group name.
     * @param iconUrl The group avatar url.
     * @param coverBackground The group cover background.
     * @param categories The group category.
     */
    public CreateBoardCall(@NonNull CreateBoardListener listener, @NonNull String name,
            @NonNull String iconUrl, @NonNull String coverBackground,
            @NonNull List<String> categories) {
        super(listener);
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        if (name == null) {
            throw new NullPointerException("name");
        }
        if (iconUrl == null) {
            throw new NullPointerException("iconUrl");
        }
        if (coverBackground == null) {
            throw new NullPointerException("coverBackground");
        }
        if (categories == null) {
            throw new NullPointerException("categories");
        }
        this.name = name;
        this.iconUrl = iconUrl;
        this.coverBackground = coverBackground;
        this.categories.addAll(categories);
    }

    @Override
    protected boolean isReady() {
        return !TextUtils.isEmpty(name) &&
                !TextUtils.isEmpty(iconUrl) &&
                !TextUtils.isEmpty(coverBackground) &&
                !IdentifiableUtils.isEmpty(categories);
    }

    @Override
    protected BaseRequest createRequest() {
        return createGroupRequest();
    }

    protected CreateGroupRequest createGroupRequest() {
        return new CreateGroupRequest(listener, name, iconUrl, coverBackground, categories);
    }
}
