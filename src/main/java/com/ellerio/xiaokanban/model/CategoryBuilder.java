/*
 * Collects nullable category fields and builds a Category only when the id is set and the status
 * is 1 or 2, filling missing optional fields with defaults.
 */
package com.ellerio.xiaokanban.model;

/**
 * 目录分组构造器
 */
public class CategoryBuilder {

    private Long id;
    private String name;
    private Integer position;
    private Integer taskCount;
    private Integer status;

    public CategoryBuilder setId(Long id) {
        this.id = id;
        return this;
    }

    public CategoryBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public CategoryBuilder setPosition(Integer position) {
        this.position = position;
        return this;
    }

    public CategoryBuilder setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
        return this;
    }

    public CategoryBuilder setStatus(Integer status) {
        this.status = status;
        return this;
    }

    /**
     * Returns null for invalid input, so callers must check the result. For example,
     * setId(5L).setStatus(3) gives null, while setId(5L).setStatus(1) gives a Category named "?"
     * at position Integer.MAX_VALUE with 0 tasks.
     */
    public Category build() {
        return isValid() ? new Category(id, name, position, taskCount, status) : null;
    }

    /**
     * Also writes the defaults back into this builder, so they stay set for any later build.
     */
    private boolean isValid() {
        if (id == null || status == null || (1 != status && 2 != status)) {
            return false;
        }
        if (name == null) {
            this.name = "?";
        }
        if (position == null) {
            this.position = Integer.MAX_VALUE;
        }
        if (taskCount == null) {
            this.taskCount = 0;
        }

        return true;
    }
}
