package com.ellerio.xiaokanban.model;

/**
 * Builds an Account. Every text field starts as "", so only the id has to be set.
 */
public class RecordBuilder {

    private long id;
    private String title;
    private String summary;
    private String url;
    private String cover;
    private String source;
    private String author;
    private String publishTime;
    private String tag;

    public RecordBuilder() {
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

    public RecordBuilder setId(long id) {
        this.id = id;
        return this;
    }

    public RecordBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public RecordBuilder setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public RecordBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RecordBuilder setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public RecordBuilder setSource(String source) {
        this.source = source;
        return this;
    }

    public RecordBuilder setAuthor(String author) {
        this.author = author;
        return this;
    }

    public RecordBuilder setPublishTime(String publishTime) {
        this.publishTime = publishTime;
        return this;
    }

    public RecordBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public Account build() {
        return id == -1 ? null : new Account(id, title, summary, url, cover, source, author, publishTime, tag);
    }
}
