/*
 * Routes a tap on a background cell to its adapter's scale animation; the background is only
 * chosen once that animation ends.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
    final BackgroundAdapter adapter;

    BackgroundClickListener(BackgroundAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.playClickAnimation(v);
    }
}
