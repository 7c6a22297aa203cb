/*
 * Runs a one-time check before the search field draws. If the field is 60 dp wide or less,
 * selectionWidth takes the measuredWidth that PreDrawWidthListener records.
 */
package com.ellerio.xiaokanban.activities;

import android.view.ViewTreeObserver;

import com.ellerio.xiaokanban.utils.DimenUtils;

class PreDrawSizeListener implements ViewTreeObserver.OnPreDrawListener {
    final BaseAddMemberActivity owner;

    PreDrawSizeListener(BaseAddMemberActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        // The listener is removed at once so the check runs on a single pass. Returning true lets
        // that draw go ahead.
        owner.searchEditText.getViewTreeObserver().removeOnPreDrawListener(this);
        if (owner.searchEditText.getWidth() <= DimenUtils.dpToPx(owner, 60.0F)) {
            owner.selectionWidth = owner.measuredWidth;
        }
        return true;
    }
}
