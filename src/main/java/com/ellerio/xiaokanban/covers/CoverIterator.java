/*
 * Walks a repository's covers list by index. It reads the list size on every hasNext call, so
 * covers the loader thread appends during iteration are still reached.
 */
package com.ellerio.xiaokanban.covers;

import java.util.Iterator;

class CoverIterator implements Iterator {
    final CoverRepository outer;
    private int index;

    CoverIterator(CoverRepository outer) {
        this.outer = outer;

        index = 0;
    }

    @Override
    public Object next() {
        return nextCover();
    }

    @Override
    public boolean hasNext() {
        return index < outer.covers.size();
    }

    @Override
    public void remove() {
    }

    public Cover nextCover() {
        return outer.covers.get(index++);
    }
}
