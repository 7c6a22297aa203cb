/*
 * Applies a page of messages to one of the two message tabs: the new-messages tab for the first
 * page, and the history tab otherwise. It hides that tab's progress bar, merges the records into
 * the matching list and notifies that list's adapter. For history it also ends the pull-to-refresh
 * state.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.records.BaseRecord;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetMessageListListener;
import com.ellerio.xiaokanban.net.request.GetMessageListResponse;

import java.util.List;

class MessageRefreshCallback extends GetMessageListListener {
    final MessageActivity activity;
    final boolean firstPage;

    MessageRefreshCallback(MessageActivity activity, boolean firstPage) {
        this.activity = activity;
        this.firstPage = firstPage;
    }

    @Override
    public boolean shouldDeliver() {
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, GetMessageListResponse getMessageListResponse) {
        // Tab 0 holds new messages and tab 1 holds history.
        int index = firstPage ? 0 : 1;
        activity.tabPages[index].view.findViewById(R.id.progress_bar).setVisibility(View.GONE);

        // The history load is ended before the success check, so a failed request also clears
        // loadingHistory and lets the next scroll to the end try again.
        if (!firstPage) {
            activity.loadingHistory = false;
            activity.historyMessageList.onRefreshComplete();
            activity.historyMessageList.setCurrentMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        }

        if (!result.isSucceed()) {
            activity.showToast("刷新消息失败，错误码：" + result.getCode());
        } else {
            List<BaseRecord> recordPage = getMessageListResponse.getMessages();
            MessageAdapter adapter;
            if (firstPage) {
                activity.mergeMessages(recordPage, activity.newMessages);
                adapter = activity.newMessageAdapter;
                activity.refreshNewMessageTitle();
            } else {
                activity.mergeMessages(recordPage, activity.historyMessages);
                adapter = activity.historyMessageAdapter;
                // refreshing becomes true once the server reports no remaining messages, which
                // stops MessageLoadMoreListener from requesting older pages.
                activity.refreshing = getMessageListResponse.getRemainCount() == 0;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
