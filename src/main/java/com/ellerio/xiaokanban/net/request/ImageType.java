/*
 * Maps each image category to a numeric code, which PreUploadImageRequest writes as the request's
 * type field.
 */
package com.ellerio.xiaokanban.net.request;

public enum ImageType {

    TOPIC_OR_COMMENT(1L),
    GROUP_ICON(2L),
    GROUP_BACKGROUND(3L),
    USER_IMAGE(4L);

    private long value;

    ImageType(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
