/*
 * A name and colour pair made inside this package; getColor and the Lombok getHash return the same
 * field.
 */
package com.ellerio.xiaokanban.model;

import lombok.Getter;

/**
 * 标签项：名称和颜色，颜色存在 hash 中
 */
@Getter
public class FileEntry {

    private String name;
    private String hash;

    FileEntry(String name, String hash) {
        this.name = name;
        this.hash = hash;
    }

    public String getColor() {
        return hash;
    }
}
