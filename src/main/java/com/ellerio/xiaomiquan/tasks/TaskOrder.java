/*
 * Sort orders for task lists, each carrying the string sent as the order field.
 */
package com.ellerio.xiaomiquan.tasks;

public enum TaskOrder {
    CREATE_TIME("create_time"),
    UPDATE_TIME("update_time"),
    GROUP("group_name"),
    DEADLINE("deadline");

    private String value;

    public String getValue() {
        return value;
    }


    private TaskOrder(String value) {
        this.value = value;
    }

    /**
     * Matches the given string against each value in turn; for example, group_name gives GROUP,
     * while unknown or null input returns null.
     */
    public static TaskOrder fromValue(String value) {
        for (TaskOrder o : TaskOrder.values()) {
            if (o.getValue().equals(value))
                return o;
        }
        return null;
    }
}
