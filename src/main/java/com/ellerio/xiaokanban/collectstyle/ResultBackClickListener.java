/*
 * Cancels every request registered under SearchInGroupResultFragment.TAG before asking the hosting
 * activity's listener to cancel the result fragment.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

import com.ellerio.xiaokanban.net.RequestManager;

class ResultBackClickListener implements View.OnClickListener {
    final SearchInGroupResultFragment fragment;

    ResultBackClickListener(SearchInGroupResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RequestManager.getInstance().cancelAll(SearchInGroupResultFragment.TAG);
        fragment.listener.onCancel(fragment);
    }
}
