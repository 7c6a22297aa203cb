/*
 * Names three places of an item in a list: top, middle and bottom.
 */
package com.ellerio.xiaokanban.collectstyle;

/**
 * 列表项的所在位置
 */
public enum ListPosition {
    TOP,
    MID,
    BOTTOM
}
