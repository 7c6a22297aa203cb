/*
 * Click listener that commits the category choice by calling confirm, while the other two category
 * listeners call cancel.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class CategorySecondClickListener implements View.OnClickListener {
    final SelectInAllCategoriesActivity activity;

    CategorySecondClickListener(SelectInAllCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirm();
    }
}
