/*
 * Collects attachment fields through chained setters and builds an Attachment, or null when a
 * required field is missing. build calls validate, which rejects a missing id, url, path,
 * thumbnail url or size. validate fills a missing name with "?" and a missing create time with the
 * current time in milliseconds.
 */
package com.ellerio.xiaomiquan.model;

public class AttachmentBuilder {

    private Long attachmentId;

    private String name;

    private String url;

    private String path;

    private String thumbnailUrl;

    private Long size;

    private Long createTime;

    public AttachmentBuilder setAttachmentId(Long attachmentId) {
        this.attachmentId = attachmentId;
        return this;
    }

    public AttachmentBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public AttachmentBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public AttachmentBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public AttachmentBuilder setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    public AttachmentBuilder setSize(Long size) {
        this.size = size;
        return this;
    }

    public AttachmentBuilder setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public Attachment build() {
        if (validate()) {
            return new Attachment(attachmentId, name, url, path, thumbnailUrl, size, createTime);
        } else {
            return null;
        }
    }

    /**
     * validate writes its defaults into the builder's own fields, so a second build keeps the
     * create time chosen by the first build rather than taking a new one.
     */
    private boolean validate() {
        if (attachmentId == null
                || url == null
                || path == null
                || thumbnailUrl == null
                || size == null) {
            return false;
        } else {
            if (name == null) {
                name = "?";
            }
            if (createTime == null) {
                createTime = System.currentTimeMillis();
            }
            return true;
        }
    }
}
