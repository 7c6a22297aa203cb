/*
 * Records one change of a given ChangeType to the item whose id getId returns.
 */
package com.ellerio.xiaomiquan.model;

public class ItemChange extends IdEntity {
    @Override
    public long getId() {
        return targetId;
    }

    private ChangeType type;

    private long targetId;

    public ItemChange() {}

    public ItemChange(ChangeType type, long targetId) {
        this.type = type;
        this.targetId = targetId;
    }
}
