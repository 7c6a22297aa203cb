package com.ellerio.xiaokanban.model;

public class FileInfoBuilder {

    private Long id;
    private String name;
    private String kind;
    private String path;
    private String hash;
    private Long size;
    private Long timestamp;

    public FileInfoBuilder setId(Long id) {
        this.id = id;
        return this;
    }

    public FileInfoBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public FileInfoBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public FileInfoBuilder setKind(String kind) {
        this.kind = kind;
        return this;
    }

    public FileInfoBuilder setHash(String hash) {
        this.hash = hash;
        return this;
    }

    public FileInfoBuilder setSize(Long size) {
        this.size = size;
        return this;
    }

    public FileInfoBuilder setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Returns null unless id, kind, path, hash and size were all set.
     */
    public FileInfo build() {
        return validate() ? new FileInfo(id, name, kind, path, hash, size, timestamp) : null;
    }

    /**
     * On success it fills defaults: a missing name becomes "?" and a missing timestamp becomes the
     * current epoch milliseconds.
     */
    private boolean validate() {
        if (null == id ||
                null == kind ||
                null == path ||
                null == hash ||
                null == size
                ) {
            return false;
        }

        if (null == name) {
            name = "?";
        }

        // The default is written into the builder, so later builds from it reuse the first build's
        // timestamp.
        if (null == timestamp) {
            timestamp = System.currentTimeMillis();
        }

        return true;
    }
}
