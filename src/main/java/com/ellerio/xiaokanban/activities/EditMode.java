/*
 * Two display modes, NORMAL and EDIT, for a screen that toggles editing.
 */
package com.ellerio.xiaokanban.activities;

enum EditMode {
    NORMAL,
    EDIT,
}
