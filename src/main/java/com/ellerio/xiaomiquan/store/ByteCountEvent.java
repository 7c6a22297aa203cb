/*
 * Holds the byte count of a single addition; ByteCounter sets it before it notifies its observers.
 */
package com.ellerio.xiaomiquan.store;

public class ByteCountEvent {

    private long bytes = 0;

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    ByteCountEvent() {
    }
}
