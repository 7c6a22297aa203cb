/*
 * Collects FileInfo fields through chained setters that each return the builder, and build makes a
 * FileInfo only after validate has checked the required fields. Setting a field again replaces its
 * value. validate also fills in defaults for name and timestamp, so those two are optional.
 */
package com.ellerio.xiaokanban.model;

public class FileInfoBuilder {

    /**
     * Boxed types, so null means not set; validate tests these for null.
     */
    private Long id;
    private String name;
    private String mime;
    private String url;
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

    public FileInfoBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public FileInfoBuilder setMime(String mime) {
        this.mime = mime;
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
     * Returns null unless id, mime, url, hash and size were all set.
     */
    public FileInfo build() {
        return validate() ? new FileInfo(id, name, mime, url, hash, size, timestamp) : null;
    }

    /**
     * The defaults are written into the builder's own fields, so a later build reuses the "?" name
     * and the first timestamp unless they are set again.
     */
    private boolean validate() {
        if (null == id ||
                null == mime ||
                null == url ||
                null == hash ||
                null == size
                ) {
            return false;
        }

        if (null == name) {
            name = "?";
        }

        if (null == timestamp) {
            // Epoch milliseconds at the moment of build, e.g. a file built without a timestamp
            // gets the current clock reading.
            timestamp = System.currentTimeMillis();
        }

        return true;
    }
}
