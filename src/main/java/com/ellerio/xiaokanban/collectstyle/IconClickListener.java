/*
 * Sends a tap on an icon cell to the adapter's scale animation; the icon is only chosen when that
 * animation ends.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

class IconClickListener implements View.OnClickListener {
    final IconAdapter adapter;

    IconClickListener(IconAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.playClickAnimation(v);
    }
}
