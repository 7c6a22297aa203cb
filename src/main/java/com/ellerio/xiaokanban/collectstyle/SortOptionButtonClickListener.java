/*
 * Click handler for the sort button. The clicked view must be a Button, because it is cast and
 * passed to showSortMenu.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.Button;

class SortOptionButtonClickListener implements View.OnClickListener {

    final MyTaskFragment fragment;

    SortOptionButtonClickListener(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        Button addButton = (Button) v;
        fragment.showSortMenu(addButton);
    }
}
