/*
 * Second cancel path for SelectLabelActivity, giving another view the same cancel behaviour.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class LabelSecondClickListener implements View.OnClickListener {
    final SelectLabelActivity activity;

    LabelSecondClickListener(SelectLabelActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancels the picker, the same action as LabelFirstClickListener.
     */
    @Override
    public void onClick(View v) {
        activity.cancel();
    }
}
