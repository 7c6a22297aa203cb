/*
 * Reacts to a count event by loading that many of the newest messages; a count of zero or less
 * loads nothing. The data must be a CountEvent, or the cast fails.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.cache.CountEvent;

class MessageLoadRunnable implements Runnable {
    final MessageActivity activity;
    final Object data;

    MessageLoadRunnable(MessageActivity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        CountEvent countEvent = (CountEvent) data;
        long count = countEvent.getValue();
        if (count > 0) {
            activity.loadMessages(Long.MAX_VALUE, count, 1, true);
        }
    }
}
