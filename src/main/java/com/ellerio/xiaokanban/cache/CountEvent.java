/*
 * Holds one long value that CountNotifier passes to its observers.
 */
package com.ellerio.xiaokanban.cache;

public class CountEvent {
    private long value = 0;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    CountEvent() {
    }
}
