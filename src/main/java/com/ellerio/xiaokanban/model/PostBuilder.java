/*
 * Builds a Post from chained setters, returning null unless id and createTime are set and the post
 * has text, an image or a file. validate fills a missing author with Defaults.DEFAULT_OWNER and a
 * missing parentId with 0, while parentAuthor may stay null. The image and file lists are cleared
 * and refilled by their setters and passed to the Post as they are.
 */
package com.ellerio.xiaokanban.model;

import android.text.TextUtils;

import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.ArrayList;
import java.util.List;

public class PostBuilder {

    private Long id;
    private String text;
    private Long createTime;
    private Long parentId;
    private Member author;
    private Member parentAuthor;
    private List<Image> images = new ArrayList<>();
    private List<FileInfo> files = new ArrayList<>();

    public PostBuilder setId(Long id) {
        this.id = id;
        return this;
    }

    public PostBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public PostBuilder setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public PostBuilder setParentId(Long parentId) {
        this.parentId = parentId;
        return this;
    }

    public PostBuilder setAuthor(Member author) {
        this.author = author;
        return this;
    }

    public PostBuilder setParentAuthor(Member parentAuthor) {
        this.parentAuthor = parentAuthor;
        return this;
    }

    /**
     * A null or empty argument leaves images empty; repeated calls replace rather than append.
     */
    public PostBuilder setImages(List<Image> list) {
        images.clear();
        if (!IdentifiableUtils.isEmpty(list)) {
            images.addAll(list);
        }
        return this;
    }

    public PostBuilder setFiles(List<FileInfo> list) {
        files.clear();
        if (!IdentifiableUtils.isEmpty(list)) {
            files.addAll(list);
        }
        return this;
    }

    public Post build() {
        if (!validate()) {
            return null;
        }

        return new Post(id, text, createTime, parentId, author, parentAuthor, images, files);
    }

    private boolean validate() {
        // Empty text is still valid when at least one image or file is attached; e.g. text "" with
        // one image passes.
        if (null == id ||
                null == createTime ||
                (TextUtils.isEmpty(text) && IdentifiableUtils.isEmpty(images) && IdentifiableUtils.isEmpty(files))) {
            return false;
        }

        if (null == author) {
            author = Defaults.DEFAULT_OWNER;
        }

        if (null == parentId) {
            parentId = 0L;
        }

        return true;
    }

}
