package com.ellerio.xiaokanban;

/**
 * Attribute sets of the horizontal scroll views, as declared in res/values/attrs.xml.
 */
public final class StyleableAttrs {

    public static final int[] FileHorizontalScrollView = R.styleable.FileHorizontalScrollView;

    public static final int[] ImageHorizontalScrollView = R.styleable.ImageHorizontalScrollView;

    private StyleableAttrs() {
    }
}
