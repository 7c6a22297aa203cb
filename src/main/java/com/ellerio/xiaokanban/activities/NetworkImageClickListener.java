/*
 * Jumps the viewer's pager, with smooth scrolling, to the page whose index is stored in the
 * clicked view's tag.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class NetworkImageClickListener implements View.OnClickListener {

    final NetworkImageActivity activity;

    NetworkImageClickListener(NetworkImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        activity.viewPager.setCurrentItem(position, true);
    }
}
