/*
 * Mirrors focus into the selected state of the owner's backgroundEditText, so that field looks
 * selected exactly while the listened view has focus.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class FocusHighlightListener implements View.OnFocusChangeListener {
    final BaseAddMemberActivity owner;

    FocusHighlightListener(BaseAddMemberActivity owner) {
        this.owner = owner;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        this.owner.backgroundEditText.setSelected(hasFocus);
    }
}
