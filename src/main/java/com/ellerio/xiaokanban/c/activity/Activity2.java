/*
 * Abstract base for a recorded action that holds its type string and time, and leaves each
 * subclass to render readable text in describe().
 */
package com.ellerio.xiaokanban.c.activity;

/**
 * 描述一个行为过程的基类。
 */
public abstract class Activity2 {
    protected String type;
    protected long time;

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    protected Activity2(String type, long time) {
        this.type = type;
        this.time = time;
    }

    public abstract String describe();

}
