/*
 * A click runs confirmSelection on SelectAssigneeActivity, the same action as
 * SelectAssigneeConfirmClickListener, so either view confirms.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class SelectAssigneeDoneClickListener implements View.OnClickListener {
    final SelectAssigneeActivity activity;

    SelectAssigneeDoneClickListener(SelectAssigneeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.confirmSelection();
    }
}
