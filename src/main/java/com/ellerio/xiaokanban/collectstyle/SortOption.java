/*
 * Immutable pair of a menu label and the TaskOrder it selects. Both values are fixed at
 * construction.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.net.request.TaskOrder;

class SortOption {
    private String label;
    private TaskOrder sortField;

    public SortOption(String label, TaskOrder sortField) {
        this.label = label;
        this.sortField = sortField;
    }

    public String getLabel() {
        return this.label;
    }

    public TaskOrder getSortField() {
        return this.sortField;
    }
}
