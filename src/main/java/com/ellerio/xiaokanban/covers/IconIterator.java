/*
 * Walks a repository's icons list by index. It reads the size on every hasNext call, so icons the
 * loader thread appends mid-iteration are still reached.
 */
package com.ellerio.xiaokanban.covers;

import java.util.Iterator;

class IconIterator implements Iterator {
    final IconRepository outer;
    private int index;

    IconIterator(IconRepository outer) {
        this.outer = outer;

        index = 0;
    }

    @Override
    public Object next() {
        return nextIcon();
    }

    @Override
    public boolean hasNext() {
        return index < outer.icons.size();
    }

    @Override
    public void remove() {
    }

    public BackgroundImage nextIcon() {
        return outer.icons.get(index++);
    }
}
