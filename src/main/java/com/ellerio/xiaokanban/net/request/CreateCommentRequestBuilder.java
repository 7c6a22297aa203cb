/*
 * Collects a comment's task id, content, image ids, file ids and optional parent id through
 * chained setters, then passes them all to a new CreateCommentRequest. isReady requires at least
 * one of content, images or files to be non-empty. A builder with only a task id, or only a
 * parent, is therefore not ready.
 */
package com.ellerio.xiaokanban.net.request;

import android.text.TextUtils;

import java.util.List;

import lombok.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

public class CreateCommentRequestBuilder extends RequestBuilder {

    private long taskId;
    private Long parentId;
    private String content;
    private List<Long> images;
    private List<Long> files;

    public CreateCommentRequestBuilder(long taskId, @NonNull CreateCommentListener listener) {
        super(listener);
        this.taskId = taskId;
    }

    public CreateCommentRequestBuilder setContent(@NonNull String content) {
        this.content = content;
        return this;
    }

    /**
     * The list is stored by reference, and the request keeps that same reference, so later changes
     * to the caller's list are what gets written.
     */
    public CreateCommentRequestBuilder setImages(@NonNull List<Long> images) {
        this.images = images;
        return this;
    }

    public CreateCommentRequestBuilder setFiles(@NonNull List<Long> files) {
        this.files = files;
        return this;
    }

    /**
     * Passing -1 has the same effect as never calling this: the request omits the parent object.
     */
    public CreateCommentRequestBuilder setParentId(@NonNull Long parentId) {
        this.parentId = parentId;
        return this;
    }

    @Override
    protected boolean isReady() {
        // Example: content "" with images [7] is ready; content "" with no images and no files is
        // not.
        return !TextUtils.isEmpty(content) || !IdentifiableUtils.isEmpty(images) || !IdentifiableUtils.isEmpty(files);
    }

    @Override
    protected BaseRequest createRequest() {
        return createCommentRequest();
    }

    protected CreateCommentRequest createCommentRequest() {
        return new CreateCommentRequest(listener, taskId, parentId, content, images, files);
    }
}
