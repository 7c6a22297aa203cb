/*
 * Receives one page of keyword-search results for SearchResultFragment. A successful page adds its
 * groups and tasks to the adapter and shows the end footer once no tasks remain. A failure shows a
 * toast and reports the error. onFinish hides the progress bar, shows the list, ends the loading
 * indicator and clears the searching flag so loadMore can run again.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.SearchListener;
import com.ellerio.xiaokanban.net.request.SearchResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class SearchTask extends SearchListener {

    final String keyword;
    final SearchResultFragment fragment;

    SearchTask(SearchResultFragment f, String k) {
        fragment = f;
        keyword = k;
    }

    @Override
    protected boolean shouldDeliver() {
        // Responses are dropped once the fragment is no longer added, because the handlers touch
        // its views.
        return fragment.isAdded();
    }

    @Override
    protected void onResponse(ApiResult result, SearchResponse body) {
        if (result.isFailed()) {
            Toast.makeText(fragment.getActivity(), "搜索失败", Toast.LENGTH_SHORT).show();
            AppLogger.reportEvent("SearchResultFragment", result.describe());

        } else {
            // Groups go in before notifyDataSetChanged so the view holders can resolve the group
            // names of the new tasks.
            fragment.adapter.setGroups(body.getGroupList());
            fragment.adapter.addAll(body.getTaskList());
            fragment.adapter.notifyDataSetChanged();
            // 当剩余数量不大于0时禁止加载更多
            if (body.getRemainCount() <= 0L) {
                fragment.setFooterVisible(true);
            }
        }
    }

    @Override
    protected void onCancel() {
        AppLogger.logDebug("SearchResultFragment", "cancelled: " + keyword);
    }

    @Override
    protected void onFinish() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.resultList.setVisibility(View.VISIBLE);
        // onRefreshComplete is called with PULL_FROM_END set, matching loadMore, and the list is
        // disabled again right after.
        fragment.resultList.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // 加载更多完毕后刷新一下UI
        fragment.resultList.onRefreshComplete();
        fragment.resultList.setCurrentMode(PullToRefreshBase.Mode.DISABLED);
        fragment.searching = false;
    }
}
