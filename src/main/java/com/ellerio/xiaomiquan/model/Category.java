/*
 * Holds one category's id, name, position, task count and status. Only code in this package, such
 * as CategoryBuilder, can call the constructor. Equality depends only on the id that getId
 * returns.
 */
package com.ellerio.xiaomiquan.model;

public class Category extends IdEntity {

    private long categoryId;

    private String name;

    private int position;

    private int taskCount;

    private int status;

    @Override
    public String toString() {
        return "Category(mId=" + getId() + ", mName=" + getName() + ", mPosition=" + getPosition()
                + ", mTaskCount=" + getTaskCount() + ", mStatus=" + getStatus() + ")";
    }

    /* package */Category(long mId, String mName, int mPosition, int mTaskCount, int mStatus) {
        this.categoryId = mId;
        this.name = mName;
        this.position = mPosition;
        this.taskCount = mTaskCount;
        this.status = mStatus;
    }

    @Override
    public long getId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object obj) {
        // Two categories with the same id are equal even if their name, position, count or status
        // differ; a null or non-Category argument gives false.
        return (obj instanceof Category) && (((Category) obj).getId() == categoryId);
    }
}
