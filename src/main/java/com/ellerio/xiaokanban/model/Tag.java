/*
 * A name and color pair; Lombok generates both getters and rejects null for either constructor
 * argument.
 */
package com.ellerio.xiaokanban.model;

import lombok.Getter;
import lombok.NonNull;

public class Tag {

    @Getter
    private String name;

    @Getter
    private String color;

    Tag(@NonNull String name, @NonNull String color) {
        this.name = name;
        this.color = color;
    }
}
