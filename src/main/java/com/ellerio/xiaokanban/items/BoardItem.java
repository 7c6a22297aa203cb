/*
 * Base for board entries: a type tag plus an abstract numeric id.
 */
package com.ellerio.xiaokanban.items;

public abstract class BoardItem {
    String type;

    protected BoardItem(String type) {
        this.type = type;
    }

    public abstract long getId();
}
