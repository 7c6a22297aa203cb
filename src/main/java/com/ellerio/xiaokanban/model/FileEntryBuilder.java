/*
 * Builds a FileEntry from a name and a hash, returning null when either is missing; it fills in no
 * defaults.
 */
package com.ellerio.xiaokanban.model;

/**
 * {@link FileEntry} 构造器
 */
public class FileEntryBuilder {

    private String name;
    private String hash;

    public FileEntryBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public FileEntryBuilder setHash(String hash) {
        this.hash = hash;
        return this;
    }

    public FileEntry build() {
        return name != null && hash != null ? new FileEntry(name, hash) : null;
    }

}
