/*
 * Pairs an optional drawable resource id (null for a title-only row) with a title; neither changes
 * after construction.
 */
package com.ellerio.xiaokanban.popup;

class MenuItem2 {
    private Integer iconResId;

    private String title;


    public MenuItem2(Integer iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }


    public Integer getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

}
