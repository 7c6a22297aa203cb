/*
 * Holds a label's id, name and color. Equality compares only ids, and the inherited hash uses the
 * same id, so two Label instances with one id match in hash-based collections whatever their name
 * or color.
 */
package com.ellerio.xiaomiquan.model;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Label extends IdEntity {

    private long labelId;
    private String name;
    private String color;

    @Override
    public String toString() {
        return "Label(mId=" + this.getId() + ", mName=" + this.getName() + ", mColor=" + this.getColor() + ")";
    }

    // Package-private; LabelBuilder.build creates instances after checking the id and color.
    Label(long id, String name, String color) {
        this.labelId = id;
        this.name = name;
        this.color = color;
    }

    @Override
    public long getId() {
        return labelId;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof Label)) return false;

        return ((Label) obj).getId() == this.getId();
    }


}
