/*
 * Keeps a running long count in one shared, eagerly created instance and, when the notify flag is
 * set, tells Observable observers about each change with a CountEvent.
 */
package com.ellerio.xiaokanban.cache;

import java.util.Observable;

public class CountNotifier extends Observable {
    private static CountNotifier instance = new CountNotifier();
    private long count;

    public long getCount() {
        return count;
    }

    private CountNotifier() {

    }

    public static CountNotifier getInstance() {
        return instance;
    }

    /**
     * addCount sends the delta while setCount sends the new total: count 5 and addCount(3) give
     * count 8 and an event value of 3.
     */
    public void addCount(long value, boolean notifyChange) {
        count += value;
        if (notifyChange) {
            CountEvent event = new CountEvent();
            event.setValue(value);
            notifyChange(event);
        }
    }

    public void setCount(long value, boolean notifyChange) {
        count = value;
        if (notifyChange) {
            CountEvent event = new CountEvent();
            event.setValue(value);
            notifyChange(event);
        }
    }

    private void notifyChange(CountEvent event) {
        setChanged();
        notifyObservers(event);
    }
}
