/*
 * Maps item ids to ItemChange records. Putting an id again replaces its earlier record, so each id
 * keeps only the latest change type, and isEmpty and clear act on the whole map.
 */
package com.ellerio.xiaomiquan.store;

import com.ellerio.xiaomiquan.model.ChangeType;
import com.ellerio.xiaomiquan.model.ItemChange;

import java.util.HashMap;
import java.util.Map;

public class ItemCache {

    Map<Long, ItemChange> entries = new HashMap<>();

    ItemCache() {
    }

    private ItemCache(Map<Long, ItemChange> entries) {
        this.entries.putAll(entries);
    }

    final boolean isEmpty() {
        return this.entries.isEmpty();
    }

    final void clear() {
        this.entries.clear();
    }

    public void put(long id, ChangeType changeType) {
        this.entries.put(id, new ItemChange(changeType, id));
    }
}
