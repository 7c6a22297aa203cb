/*
 * Forwards every click to the fragment's showAddMenu, passing the view that was clicked.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

class SortButtonClickListener implements View.OnClickListener {

    final MyTaskFragment fragment;

    SortButtonClickListener(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        fragment.showAddMenu(v);
    }
}
