/*
 * Pairs a ChangeType with an entity id; Entity equality uses only that id, so events differing
 * only in type are equal.
 */
package com.ellerio.xiaokanban.model;

public class ChangeEvent extends Entity {

    private ChangeType type;
    private long id;

    public ChangeEvent() {

    }

    public ChangeEvent(ChangeType type, long id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    public ChangeType getType() {
        return type;
    }
}
