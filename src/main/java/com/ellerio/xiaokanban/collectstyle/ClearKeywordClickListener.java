/*
 * Clears the search input from the clear button; emptying the text also fires KeywordWatcher,
 * which finds no keyword, and clearResults then hides and empties the list.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

// 清空关键字
class ClearKeywordClickListener implements android.view.View.OnClickListener {

    final SearchResultFragment fragment;
    ClearKeywordClickListener(SearchResultFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.clearButton.setEnabled(false);
        fragment.keywordInput.getText().clear();
        fragment.clearResults();
    }
}
