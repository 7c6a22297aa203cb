package com.ellerio.xiaokanban.activities;

import android.view.View;

class LabelConfirmClickListener implements View.OnClickListener {
    final SelectLabelActivity activity;

    LabelConfirmClickListener(SelectLabelActivity activity) {
        this.activity = activity;
    }

    /**
     * Commits the chosen labels; the other two listeners only toggle the panel.
     */
    @Override
    public void onClick(View v) {
        activity.confirmLabels();
    }
}
