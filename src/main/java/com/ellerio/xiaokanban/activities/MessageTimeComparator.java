/*
 * Orders message records newest first, by the time MessageActivity.getMessageTime reads from each
 * one.
 */
package com.ellerio.xiaokanban.activities;

import java.util.Comparator;

import com.ellerio.xiaokanban.records.BaseRecord;

class MessageTimeComparator implements Comparator {
    final MessageActivity activity;

    MessageTimeComparator(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTime((BaseRecord) lhs,(BaseRecord) rhs);
    }

    public int compareByTime(BaseRecord lhs, BaseRecord rhs) {
        long timeLHS = MessageActivity.getMessageTime(lhs);
        long timeRHS = MessageActivity.getMessageTime(rhs);
        // Comparing rather than subtracting avoids overflow when a long difference is narrowed to
        // int. Times 200 and 100 give -1, which puts 200 first.
        return timeLHS > timeRHS ? -1 : (timeLHS < timeRHS) ? 1 : 0;
    }
}
