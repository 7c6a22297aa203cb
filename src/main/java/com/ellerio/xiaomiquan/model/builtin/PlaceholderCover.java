/*
 * A BuiltinItem with no state; CoverRepository creates one as a field.
 */
package com.ellerio.xiaomiquan.model.builtin;

public class PlaceholderCover implements BuiltinItem {
    public PlaceholderCover() {

    }
}
