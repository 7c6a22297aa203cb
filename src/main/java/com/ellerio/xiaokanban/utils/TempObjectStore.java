package com.ellerio.xiaokanban.utils;

import android.util.LongSparseArray;

/**
 * A simple temporary object store.
 *
 */
public class TempObjectStore {

    /**
     * Process-wide shared store. The public constructor still allows separate stores, each with
     * its own key sequence.
     */
    private static TempObjectStore instance = new TempObjectStore();

    private LongSparseArray<Object> objects;
    private long nextKey = 0;

    public TempObjectStore() {
        objects = new LongSparseArray<Object>();
    }

    public static TempObjectStore getInstance() {
        return instance;
    }

    /**
     * Stores the {@code object} temporary.
     *
     * @param object The object to be stored.
     * @return A key for retrieve the {@code object}.
     */
    public long store(Object object) {
        long key = allocateKey();
        objects.put(key, object);
        return key;
    }

    /**
     * Takes the object with {@code key} and removes it from the store.
     *
     * @param key
     * @return the object stored with the {@code key}, or null if no such object exists.
     */
    public Object take(long key) {
        // A key can be taken only once. A second take with the same key returns null.
        Object object = objects.get(key);
        objects.remove(key);
        return object;
    }

    private long allocateKey() {
        // Keys count up from 0 per store, so each store call gets a key not handed out before.
        return nextKey++;
    }

}
