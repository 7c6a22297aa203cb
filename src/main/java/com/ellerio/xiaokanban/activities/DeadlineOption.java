/*
 * Pairs a display label with a Long value. Two options count as equal when their values are equal,
 * whatever their labels.
 */
package com.ellerio.xiaokanban.activities;

public class DeadlineOption {
    String label;
    Long value;

    public DeadlineOption(String label, Long value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public Long getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DeadlineOption)) {
            return false;
        }

        DeadlineOption option = (DeadlineOption) obj;
        // For example, labels "A" and "B" that both have value 5L are equal.
        return value.equals(option.getValue());
    }
}
