/*
 * Attachment record whose fields are set once by the package-private constructor, which
 * FileInfoBuilder calls after its checks. Lombok @Getter adds a getter for each field.
 */
package com.ellerio.xiaokanban.model;

import lombok.Getter;

/**
 * 附件
 */
@Getter
public class FileInfo {

    private long id;
    private String name;
    private String mime;
    private String url;
    private String hash;
    private long size;
    private long timestamp;     // refer_time

    FileInfo(long id, String name, String mime, String url, String hash, long size, long timestamp) {
        this.id = id;
        this.name = name;
        this.mime = mime;
        this.url = url;
        this.hash = hash;
        this.size = size;
        this.timestamp = timestamp;
    }
}
