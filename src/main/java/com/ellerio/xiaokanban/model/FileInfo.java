package com.ellerio.xiaokanban.model;

import lombok.Getter;

/**
 * 附件
 */
@Getter
public class FileInfo {

    private long id;
    private String name;
    private String kind;        // mime
    private String path;        // url
    private String hash;
    private long size;
    private long timestamp;     // refer_time

    FileInfo(long id, String name, String kind, String path, String hash, long size, long timestamp) {
        this.id = id;
        this.name = name;
        this.kind = kind;
        this.path = path;
        this.hash = hash;
        this.size = size;
        this.timestamp = timestamp;
    }
}
