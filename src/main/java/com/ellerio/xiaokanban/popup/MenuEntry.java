package com.ellerio.xiaokanban.popup;

/**
 * One row of a MenuPopupWindow. -1 for textColor or an icon means none.
 */
class MenuEntry {
    String title;
    Object tag;
    int textColor;
    int leftIconRes;
    int rightIconRes;

    MenuEntry(String title, Object tag, int textColor, int leftIconRes, int rightIconRes) {
        this.title = title;
        this.tag = tag;
        this.textColor = textColor;
        this.leftIconRes = leftIconRes;
        this.rightIconRes = rightIconRes;
    }
}
