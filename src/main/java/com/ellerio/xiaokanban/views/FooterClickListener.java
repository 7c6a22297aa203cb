/*
 * A click on the view it is attached to makes the XListView start loading more.
 */
package com.ellerio.xiaokanban.views;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final XListView listView;

    FooterClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadingMore();
    }
}
