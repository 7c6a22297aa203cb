/*
 * Submits the search when the button is clicked, but only after validateSearch accepts the form.
 * On rejection, validateSearch has already shown a toast.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SearchInGroupConditionFragment fragment;

    SearchClickListener(SearchInGroupConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.validateSearch()) {
            fragment.submitSearch();
        }
    }
}
