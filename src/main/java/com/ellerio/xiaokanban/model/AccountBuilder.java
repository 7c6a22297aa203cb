package com.ellerio.xiaokanban.model;

/**
 * Builds an Account. Every text field starts as "", so only the id has to be set. The fields keep
 * their old names: title = account, summary = name, url = wx id, cover = wx name, source = avatar
 * url, author = device id, publishTime = os version, tag = device name.
 */
public class AccountBuilder {

    private long id;
    private String title;
    private String summary;
    private String url;
    private String cover;
    private String source;
    private String author;
    private String publishTime;
    private String tag;

    public AccountBuilder() {
        // -1 marks an unset id, and build returns null while it remains -1. Setters store null
        // strings unchanged.
        id = -1;
        title = "";
        summary = "";
        url = "";
        cover = "";
        source = "";
        author = "";
        publishTime = "";
        tag = "";
    }

    public AccountBuilder setUserId(long id) {
        this.id = id;
        return this;
    }

    public AccountBuilder setAccount(String title) {
        this.title = title;
        return this;
    }

    public AccountBuilder setName(String summary) {
        this.summary = summary;
        return this;
    }

    public AccountBuilder setWxId(String url) {
        this.url = url;
        return this;
    }

    public AccountBuilder setWxName(String cover) {
        this.cover = cover;
        return this;
    }

    public AccountBuilder setAvatarUrl(String source) {
        this.source = source;
        return this;
    }

    public AccountBuilder setDeviceId(String author) {
        this.author = author;
        return this;
    }

    public AccountBuilder setOsVer(String publishTime) {
        this.publishTime = publishTime;
        return this;
    }

    public AccountBuilder setDeviceName(String tag) {
        this.tag = tag;
        return this;
    }

    public Account build() {
        return id == -1 ? null : new Account(id, title, summary, url, cover, source, author, publishTime, tag);
    }
}
