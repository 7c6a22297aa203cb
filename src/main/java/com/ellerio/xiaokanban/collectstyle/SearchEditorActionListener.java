/*
 * Lets the keyboard's search action submit the form through the same validateSearch and
 * submitSearch path as the search button.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchInGroupConditionFragment fragment;

    SearchEditorActionListener(SearchInGroupConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 键盘上的搜索键
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (fragment.validateSearch()) {
                fragment.submitSearch();
                // Returns true only when a search was actually submitted. Other actions, or a
                // rejected form, return false and leave the editor's default handling in place.
                return true;
            }
        }
        return false;
    }
}
