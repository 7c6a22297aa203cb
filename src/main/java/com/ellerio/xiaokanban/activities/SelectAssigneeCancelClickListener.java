/*
 * Click handler for SelectAssigneeActivity that calls cancelSelection, with no checks or arguments
 * of its own.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

/**
 * Cancels the selection on click.
 */
class SelectAssigneeCancelClickListener implements View.OnClickListener {
    final SelectAssigneeActivity activity;

    SelectAssigneeCancelClickListener(SelectAssigneeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.cancelSelection();
    }
}
