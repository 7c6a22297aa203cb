package com.ellerio.xiaokanban.activities;

import android.view.View;

class CategoryFirstClickListener implements View.OnClickListener {
    final SelectInAllCategoriesActivity activity;

    CategoryFirstClickListener(SelectInAllCategoriesActivity activity) {
        this.activity = activity;
    }

    /**
     * The cancel button closes without a result, as CategoryConfirmClickListener does.
     */
    @Override
    public void onClick(View v) {
        activity.cancel();
    }
}
