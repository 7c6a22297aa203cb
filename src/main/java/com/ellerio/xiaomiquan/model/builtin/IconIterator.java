/*
 * Walks IconRepository's icons list in order with an index that starts at 0; hasNext rereads the
 * list size on each call.
 */
package com.ellerio.xiaomiquan.model.builtin;

import java.util.Iterator;

class IconIterator implements Iterator {
    final IconRepository repository;
    private int index;

    IconIterator(IconRepository repository) {
        this.repository = repository;
        this.index = 0;
    }

    @Override
    public Object next() {
        return nextIcon();
    }

    @Override
    public boolean hasNext() {
        return this.index < repository.icons.size();
    }

    /**
     * remove does nothing, so the list is left unchanged.
     */
    @Override
    public void remove() {
        //not support
    }

    /**
     * Reads the item, then increments the index; a call past the end throws from List.get.
     */
    public IconEntry nextIcon(){
        return repository.icons.get(index++);
    }
}
