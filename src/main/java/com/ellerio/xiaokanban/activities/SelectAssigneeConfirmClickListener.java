/*
 * Calls confirmSelection on SelectAssigneeActivity for each click; SelectAssigneeDoneClickListener
 * makes the identical call.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class SelectAssigneeConfirmClickListener implements View.OnClickListener {
    final SelectAssigneeActivity activity;

    SelectAssigneeConfirmClickListener(SelectAssigneeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.confirmSelection();
    }
}
