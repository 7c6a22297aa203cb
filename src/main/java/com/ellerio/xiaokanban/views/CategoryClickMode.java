package com.ellerio.xiaokanban.views;

/**
 * Whether the category list can be clicked, and then whether one or several can be picked.
 */
public enum CategoryClickMode {
    NONE(0), SINGLE(1), MULTIPLE(2);

    int value;

    private CategoryClickMode(int value) {
        this.value = value;
    }

    /**
     * Unknown values map to NONE.
     */
    public static CategoryClickMode fromValue(int value) {
        if (MULTIPLE.value == value) {
            return MULTIPLE;
        } else if (SINGLE.value == value) {
            return SINGLE;
        } else {
            return NONE;
        }
    }
}
