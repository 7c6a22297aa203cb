/*
 * Records the selection scroll view's width into measuredWidth just before it draws, then
 * unregisters so this happens only once. Returning true lets drawing continue.
 */
package com.ellerio.xiaokanban.activities;

import android.view.ViewTreeObserver;

class PreDrawWidthListener implements ViewTreeObserver.OnPreDrawListener {
    final BaseAddMemberActivity owner;

    PreDrawWidthListener(BaseAddMemberActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        owner.selectionScroll.getViewTreeObserver().removeOnPreDrawListener(this);
        owner.measuredWidth = owner.selectionScroll.getWidth();
        return true;
    }
}
