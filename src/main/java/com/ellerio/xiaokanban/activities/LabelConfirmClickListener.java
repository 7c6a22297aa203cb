package com.ellerio.xiaokanban.activities;

import android.view.View;

class LabelConfirmClickListener implements View.OnClickListener {
    final SelectLabelActivity activity;

    LabelConfirmClickListener(SelectLabelActivity activity) {
        this.activity = activity;
    }

    /**
     * Commits the chosen labels; the other two listeners cancel.
     */
    @Override
    public void onClick(View v) {
        activity.confirm();
    }
}
