/*
 * Holds one category's id, name, position, task count and status. The constructor is
 * package-private, and CategoryBuilder in this package is its shown caller after checking and
 * filling these values.
 */
package com.ellerio.xiaokanban.model;

import lombok.Getter;
import lombok.ToString;

/**
 * 目录分组模型
 */
@ToString
public class Category extends Entity {

    private long mId;
    @Getter private String mName;
    @Getter private int mPosition;
    @Getter private int mTaskCount;
    @Getter private int mStatus;

    Category(long id, String name, int position, int taskCount, int status) {
        mId = id;
        mName = name;
        mPosition = position;
        mTaskCount = taskCount;
        mStatus = status;
    }

    @Override
    public long getId() {
        return mId;
    }

}
