/*
 * Restarts the search from the first page on every edit of SearchResultFragment's keyword input.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.text.Editable;
import android.view.View;

import com.ellerio.xiaokanban.utils.SimpleTextWatcher;

class KeywordWatcher extends SimpleTextWatcher {

    final SearchResultFragment fragment;
    KeywordWatcher(SearchResultFragment f) {
        fragment = f;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 输入框变更时实时地更新UI和搜索结果
        fragment.updateClearButton();
        // Results are cleared even when the keyword is now empty, so erasing the input empties the
        // list and starts no search.
        fragment.clearResults();
        String keyword = fragment.getKeyword();
        if (keyword == null) return;

        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.clearResults();
        // Long.MAX_VALUE as the cursor sets no upper limit for the first page; loadMore then
        // passes one below the last task's update time.
        fragment.search(keyword, Long.MAX_VALUE);
    }
}
