/*
 * Marker interface with no methods, implemented by CoverEntry and PlaceholderCover.
 */
package com.ellerio.xiaomiquan.model.builtin;

public interface BuiltinItem {

}
