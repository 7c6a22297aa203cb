/*
 * Builds a Label only when both id and color are set, returning null otherwise.
 */
package com.ellerio.xiaokanban.model;

/**
 * 标签builder
 */
public class LabelBuilder {

    private Long id;
    private String name;
    private String color;

    public LabelBuilder setId(Long id) {
        this.id = id;
        return this;
    }

    public LabelBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public LabelBuilder setColor(String color) {
        this.color = color;
        return this;
    }

    /**
     * A missing name becomes "?" during validation, and that value stays in this builder for later
     * builds. For example, id 7 with a color set but no name yields a Label named "?".
     */
    public Label build() {
        return isValid() ? new Label(id, name, color) : null;
    }

    private boolean isValid() {
        if (id == null || color == null) {
            return false;
        }
        if (name == null) {
            this.name = "?";
        }

        return true;
    }

}
