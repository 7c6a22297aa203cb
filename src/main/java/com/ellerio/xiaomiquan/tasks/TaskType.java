/*
 * Task filters whose number is sent as the request's type field.
 */
package com.ellerio.xiaomiquan.tasks;

public enum TaskType {
    ASSIGNED_TO_HIM(1),
    ASSIGNED_FROM_HIM(2);

    public long value;

    public long getValue() {
        return value;
    }


    private TaskType(long value) {
        this.value = value;
    }
}
