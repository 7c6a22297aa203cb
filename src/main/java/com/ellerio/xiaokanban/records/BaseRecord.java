/*
 * Base record extending Entity. It carries a type tag and an id fixed at construction, which getId
 * returns.
 */
package com.ellerio.xiaokanban.records;

import com.ellerio.xiaokanban.model.Entity;

public abstract class BaseRecord extends Entity {
    String type;
    long id;
    @Override
    public long getId() {
        return id;
    }

    protected BaseRecord(String type, long id) {
        this.type = type;
        this.id = id;
    }
}
