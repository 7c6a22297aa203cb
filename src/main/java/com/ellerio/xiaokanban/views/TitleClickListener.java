/*
 * Handles a tab tap by reading the TitleTabView from the tag and recording its index as
 * pendingPosition before calling setCurrentItem. The page callbacks that the switch triggers
 * therefore already see the pending tab.
 */
package com.ellerio.xiaokanban.views;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
    final PagerTitleBar titleBar;

    TitleClickListener(PagerTitleBar inTitleBar) {
        this.titleBar = inTitleBar;
    }

    @Override
    public void onClick(View view) {
        TitleTabView titleTabView = (TitleTabView) view.getTag();
        this.titleBar.pendingPosition = titleTabView.index;
        this.titleBar.viewPager.setCurrentItem(titleTabView.index);
    }
}
