/*
 * Holds a label's id, name and color; the constructor is package-private, and LabelBuilder is its
 * shown caller.
 */
package com.ellerio.xiaokanban.model;

import lombok.Getter;
import lombok.ToString;

/**
 * 标签
 */
@ToString
public class Label extends Entity {

    private long mId;
    @Getter private String mName;
    @Getter private String mColor;

    Label(long id, String name, String color) {
        mId = id;
        mName = name;
        mColor = color;
    }

    @Override
    public long getId() {
        return mId;
    }
}
