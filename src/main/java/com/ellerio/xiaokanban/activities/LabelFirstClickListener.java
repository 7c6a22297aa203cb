/*
 * Click listener bound to SelectLabelActivity; LabelConfirmClickListener confirms, while this one
 * and LabelSecondClickListener cancel.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class LabelFirstClickListener implements View.OnClickListener {
    final SelectLabelActivity activity;

    LabelFirstClickListener(SelectLabelActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancels the picker, as LabelSecondClickListener does.
     */
    @Override
    public void onClick(View v) {
        activity.cancel();
    }
}
