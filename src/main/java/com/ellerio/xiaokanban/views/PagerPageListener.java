/*
 * Keeps PagerTitleBar's tab strip and marker in step with its ViewPager by copying page position
 * and offset into the bar and redrawing it. A tab tap sets pendingPosition first. Until the pager
 * settles on that page, scroll callbacks only redraw instead of moving the strip. The three
 * callbacks share scrollState, which tells a swipe from an idle page change.
 */
package com.ellerio.xiaokanban.views;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

class PagerPageListener implements ViewPager.OnPageChangeListener {
    final PagerTitleBar titleBar;
    /**
     * Last scroll state the pager reported. onPageSelected only moves the marker itself when this
     * is idle.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    PagerPageListener(PagerTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        titleBar.currentPosition = position;
        titleBar.positionOffset = positionOffset;
        if (this.titleBar.tabContainer.getChildCount() != 0) {
            TextView textView = (TextView) this.titleBar.tabContainer.getChildAt(position);
            // Converts the fractional offset to pixels of the current tab. For example, a 200 px
            // tab at offset 0.25 gives 50.
            int offsetPixels = (int) (textView.getWidth() * positionOffset);
            if (titleBar.pendingPosition == null) {
                PagerTitleBar.scrollToTab(this.titleBar, position, offsetPixels);
                titleBar.invalidate();
            } else if ((titleBar.pendingPosition.intValue() == position)
                    && (positionOffsetPixels == 0)) {
                // The pending tab counts as reached only when the position matches and the offset
                // is exactly 0. Clearing it hands control back to scrollToTab on later scrolls.
                titleBar.invalidate();
                titleBar.pendingPosition = null;
            } else {
                titleBar.invalidate();
            }
        }
    }

    /**
     * A page chosen while the pager is idle (without a slide, or before it is laid out) gets no
     * onPageScrolled, so the marker moves to it here.
     */
    @Override
    public void onPageSelected(int state) {
        // The argument is the newly selected page index. It is always recorded, even during a
        // swipe.
        titleBar.selectedPage = state;
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            titleBar.currentPosition = state;
            titleBar.positionOffset = 0f;
            titleBar.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        this.scrollState = scrollState;
    }
}
