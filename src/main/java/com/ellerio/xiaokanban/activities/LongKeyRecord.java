/*
 * Holds a fixed id plus a mutable time and name; a new record starts with time -1 and an empty
 * name until the setters run.
 */
package com.ellerio.xiaokanban.activities;

public class LongKeyRecord {
    private long id;
    long time;
    String name;

    LongKeyRecord(long id) {
        this.time = -1L;
        this.name = "";
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return this.time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
