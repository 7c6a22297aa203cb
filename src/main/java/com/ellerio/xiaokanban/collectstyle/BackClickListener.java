/*
 * Handles the back button of the condition screen by asking the hosting activity's listener to
 * cancel this fragment.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SearchInGroupConditionFragment fragment;

    BackClickListener(SearchInGroupConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onCancel(fragment);
    }
}
