package com.ellerio.xiaokanban.model;

import android.text.TextUtils;

public class ItemBuilder {

    private Long id;
    private String name;
    private String title;
    private String url;
    private Long size;
    private Long createTime;

    public ItemBuilder setId(Long id) {
        this.id = id;
        return this;
    }

    public ItemBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ItemBuilder setTitle(String title) {
        this.title = title;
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
     * Requires id, url, size, and a non-empty name or title. Whichever of the two is null copies
     * the other.
     */
    private boolean validate() {
        if (null == id ||
                (TextUtils.isEmpty(name) && TextUtils.isEmpty(title)) ||
                null == url ||
                null == size) {
            return false;
        }

        // Only null is filled, so an empty title next to a non-empty name stays empty.
        if (null == title) {
            title = name;
        } else if (null == name) {
            name = title;
        }

        // Defaults to the epoch milliseconds at build time, and the value is written into the
        // builder.
        if (null == createTime) {
            createTime = System.currentTimeMillis();
        }

        return true;
    }

    public Image build() {
        return validate() ? new Image(id, name, title, url, size, createTime) : null;
    }
}
