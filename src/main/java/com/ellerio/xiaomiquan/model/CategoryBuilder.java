/*
 * Collects category fields and builds a Category, or null when the id is missing or the status is
 * not 1 or 2. validate gives defaults to a missing name, position or task count.
 */
package com.ellerio.xiaomiquan.model;

public class CategoryBuilder {

    private Long categoryId;

    private String name;

    private Integer position;

    private Integer taskCount;

    private Integer status;

    public CategoryBuilder setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public CategoryBuilder setName(String mName) {
        this.name = mName;
        return this;
    }

    public CategoryBuilder setPosition(Integer mPosition) {
        this.position = mPosition;
        return this;
    }

    public CategoryBuilder setTaskCount(Integer mTaskCount) {
        this.taskCount = mTaskCount;
        return this;
    }

    public CategoryBuilder setStatus(Integer mStatus) {
        this.status = mStatus;
        return this;
    }

    public Category build() {
        if (validate()) {
            return new Category(categoryId, name, position, taskCount, status);
        } else {
            return null;
        }
    }

    /**
     * The null check on status runs before the comparisons that unbox it. Because && binds tighter
     * than ||, the last test reads "status is neither 1 nor 2". Example: status 3 fails, and
     * status 2 with no id also fails.
     */
    private boolean validate() {
        // status只能为1或2
        if (categoryId == null
                || status == null
                || !(1 == status)
                && !(2 == status)) {
            return false;
        } else {
            if (name == null) {
                name = "?";
            }
            if (position == null) {
                // A missing position becomes the largest int value, so it compares after every
                // explicitly set position.
                position = Integer.MAX_VALUE;
            }
            if (taskCount == null) {
                taskCount = 0;
            }
            return true;
        }
    }
}
