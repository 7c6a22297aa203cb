package com.ellerio.xiaokanban.model;

import android.text.TextUtils;

public class ItemBuilder {

    private Long id;
    private String hash;
    private String thumbnailUrl;
    private String url;
    private Long size;
    private Long createTime;

    public ItemBuilder setId(Long id) {
        this.id = id;
        return this;
    }

    public ItemBuilder setHash(String hash) {
        this.hash = hash;
        return this;
    }

    public ItemBuilder setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    public ItemBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ItemBuilder setSize(Long size) {
        this.size = size;
        return this;
    }

    public ItemBuilder setCreateTime(Long time) {
        this.createTime = time;
        return this;
    }

    /**
     * Requires id, url, size, and a non-empty hash or thumbnailUrl. Whichever of the two is null copies
     * the other.
     */
    private boolean validate() {
        if (null == id ||
                (TextUtils.isEmpty(hash) && TextUtils.isEmpty(thumbnailUrl)) ||
                null == url ||
                null == size) {
            return false;
        }

        // Only null is filled, so an empty thumbnailUrl next to a non-empty hash stays empty.
        if (null == thumbnailUrl) {
            thumbnailUrl = hash;
        } else if (null == hash) {
            hash = thumbnailUrl;
        }

        // Defaults to the epoch milliseconds at build time, and the value is written into the
        // builder.
        if (null == createTime) {
            createTime = System.currentTimeMillis();
        }

        return true;
    }

    public Image build() {
        return validate() ? new Image(id, hash, thumbnailUrl, url, size, createTime) : null;
    }
}
