/*
 * Walks CoverRepository's covers list in order with an index that starts at 0; hasNext rereads the
 * list size on every call.
 */
package com.ellerio.xiaomiquan.model.builtin;

import java.util.Iterator;

class CoverIterator implements Iterator {
    final CoverRepository repository;
    private int index;

    CoverIterator(CoverRepository repository) {
        this.repository = repository;
        this.index = 0;
    }

    @Override
    public Object next() {
        return nextCover();
    }

    @Override
    public boolean hasNext() {
        return this.index < repository.covers.size();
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
    public BuiltinItem nextCover(){
        return repository.covers.get(index++);
    }
}
