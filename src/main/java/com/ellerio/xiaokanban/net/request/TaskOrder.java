/*
 * Maps each task sort order to the string that user task requests send as order.
 */
package com.ellerio.xiaokanban.net.request;

public enum TaskOrder {
    CREATE_TIME("create_time"), UPDATE_TIME("update_time"), GROUP("group_name"), DEADLINE("deadline");

    private String value;

    public String getValue() {
        return value;
    }

    private TaskOrder(String value) {
        this.value = value;
    }

    /**
     * Scans the values in turn. Unknown or null input, such as "title", returns null.
     */
    public static TaskOrder fromValue(String value) {
        for (TaskOrder e : values()) {
            if (e.getValue().equals(value)) {
                return e;
            }
        }
        return null;
    }
}
