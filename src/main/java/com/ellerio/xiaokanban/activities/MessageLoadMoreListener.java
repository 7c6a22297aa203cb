/*
 * Loads an older page of history messages when the end of the history list comes into view. It
 * returns early while a history load is running, or while refreshing is set.
 * MessageRefreshCallback sets refreshing once no history remains.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.records.BaseRecord;

class MessageLoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    final MessageActivity activity;

    MessageLoadMoreListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (activity.loadingHistory) {
            return;
        }

        if (activity.refreshing) {
            return;
        }

        long maxUpdateTime = Long.MAX_VALUE;
        if (activity.historyMessages.size() != 0) {
            BaseRecord lastRecord = activity.historyMessages.get(activity.historyMessages.size() - 1);
            // Taking one below the last held record's time keeps the bound strictly under that
            // record: a last record at 5000 gives 4999. With no history the bound stays
            // Long.MAX_VALUE.
            maxUpdateTime = MessageActivity.getMessageTime(lastRecord) - 1;
        }

        // Switches the list to pull-from-end and shows its refresh view; MessageRefreshCallback
        // switches it back to pull-from-start when the page arrives.
        activity.historyMessageList.setCurrentMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
        activity.historyMessageList.setShowViewWhileRefreshing(true);
        activity.historyMessageList.setRefreshing(true);
        activity.loadMessages(maxUpdateTime, 10L, 3L, false);
    }
}
