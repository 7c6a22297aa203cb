/*
 * Receives one page of in-group search results for SearchInGroupResultFragment, much like
 * SearchTask. A failure shows a toast and reports the error. A success appends the tasks, shows
 * the end footer when nothing remains and updates the title with loaded and total counts. onFinish
 * hides the progress bar, shows the list, ends the loading indicator and clears the fragment's
 * loading flag.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.SearchInGroupListener;
import com.ellerio.xiaokanban.net.request.SearchInGroupResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class SearchInGroupCallback extends SearchInGroupListener {

    final SearchInGroupResultFragment fragment;
    SearchInGroupCallback(SearchInGroupResultFragment f) {
        fragment = f;
    }

    @Override
    protected boolean shouldDeliver() {
        // Results are delivered only while the fragment is added.
        return fragment.isAdded();
    }

    @Override
    protected void onResponse(ApiResult result, SearchInGroupResponse body) {
        if (result.isFailed()) {
            Toast.makeText(fragment.getActivity(), "搜索失败", Toast.LENGTH_SHORT).show();
            AppLogger.reportEvent("SearchInGroupResultFragment", result.describe());
        } else {
            // The new page is appended after any earlier pages, so getCount below already includes
            // it.
            fragment.adapter.addAll(body.getTaskList());
            fragment.adapter.notifyDataSetChanged();

            // 当剩余数量不大于0时禁止加载更多
            if (body.getRemainCount() <= 0L) {
                fragment.setFooterVisible(true);
            }

            // Total is the rows now loaded plus the remaining count; for example, 40 loaded and 15
            // remaining pass 40 and 55 to the search_result_with_count format.
            long total = fragment.adapter.getCount() + body.getRemainCount();
            fragment.titleView.setText(String.format(fragment.getResources().getString(R.string.search_result_with_count),
                    fragment.adapter.getCount(), total));
        }
    }

    @Override
    protected void onFinish() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        // PULL_FROM_END is set only around the onRefreshComplete() call; the list is always left DISABLED, so it
        // cannot be pulled by hand.
        fragment.listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // 加载更多完毕后刷新一下UI
        fragment.listView.onRefreshComplete();
        fragment.listView.setCurrentMode(PullToRefreshBase.Mode.DISABLED);
        // Clearing the flag once the request is done marks the fragment as no longer loading.
        fragment.loading = false;
    }
}
