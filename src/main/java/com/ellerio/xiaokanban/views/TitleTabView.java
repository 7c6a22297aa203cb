/*
 * Pairs a tab's title text view with its page index. The inflated view must be a TextView, or the
 * cast fails.
 */
package com.ellerio.xiaokanban.views;

import android.view.View;
import android.widget.TextView;

class TitleTabView {
    final PagerTitleBar titleBar;

    TextView titleView;
    int index;

    public TitleTabView(PagerTitleBar titleBar, View inflatedView, String title, int index) {
        this.titleBar = titleBar;
        titleView = (TextView) inflatedView;
        titleView.setText(title);
        this.index = index;
    }
}
