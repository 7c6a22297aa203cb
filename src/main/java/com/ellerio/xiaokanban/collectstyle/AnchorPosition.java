/*
 * Which third of the visible screen the more button falls in, used to place its menu.
 */
package com.ellerio.xiaokanban.collectstyle;

public enum AnchorPosition {
    TOP, MID, BOTTOM;
}
