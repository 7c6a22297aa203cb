/*
 * Process-wide singleton, created in a static block, that adds to a running byte total and can
 * notify its Observers. Each notification carries a new ByteCountEvent holding only the amount
 * from that call, not the total.
 */
package com.ellerio.xiaomiquan.store;

import java.util.Observable;

/**
 * ByteCounter keeps a running byte total and notifies observers of each addition.
 */
public class ByteCounter extends Observable {

    private static ByteCounter instance;
    private long totalBytes;

    static {
        instance = new ByteCounter();
    }

    private ByteCounter() {
    }

    public static ByteCounter getInstance() {
        return instance;
    }

    public void addBytes(long bytes, boolean notifyChange) {
        // The total grows even when notifyChange is false; only the notification is skipped.
        this.totalBytes += bytes;
        if (notifyChange) {
            ByteCountEvent byteCountEvent = new ByteCountEvent();
            byteCountEvent.setBytes(bytes);
            notifyChanged(byteCountEvent);
        }
    }

    private void notifyChanged(ByteCountEvent byteCountEvent) {
        // Observable notifies its observers only after setChanged has been called.
        setChanged();
        notifyObservers(byteCountEvent);
    }
}
