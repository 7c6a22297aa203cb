package com.ellerio.xiaokanban.activities;

import android.view.View;

class CategoryConfirmClickListener implements View.OnClickListener {
    final SelectInAllCategoriesActivity activity;

    CategoryConfirmClickListener(SelectInAllCategoriesActivity activity) {
        this.activity = activity;
    }

    /**
     * A tap on the background cancels, the same action as CategoryFirstClickListener.
     */
    @Override
    public void onClick(View v) {
        activity.cancel();
    }
}
