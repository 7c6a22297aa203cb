/*
 * Collects label fields through chained setters and builds a Label only when the id and color are
 * set; otherwise build returns null.
 */
package com.ellerio.xiaomiquan.model;

@SuppressWarnings({"unused", "WeakerAccess"})
public class LabelBuilder {

    private Long labelId;
    private String name;
    private String color;

    public LabelBuilder setLabelId(Long id) {
        this.labelId = id;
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

    public Label build() {
        if (!validate()) return null;

        // The unboxing of labelId cannot fail here because validate has rejected null.
        return new Label(labelId, name, color);
    }

    private boolean validate() {
        if (labelId == null) return false;
        if (color == null) return false;

        // A missing name becomes "?" instead of failing the build, and the value stays stored in
        // the builder.
        if (name == null) name = "?";

        return true;
    }
}
