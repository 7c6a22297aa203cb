/*
 * Task filter kinds, each carrying the numeric code that user task requests send as type.
 */
package com.ellerio.xiaokanban.net.request;

public enum TaskType {

    ASSIGNED_TO_HIM(1),

    ASSIGNED_FROM_HIM(2);

    private TaskType(long value) {
        this.value = value;
    }

    public long value;

    public long getValue() {
        return value;
    }
}
