/*
 * Calls the activity's clearGroup when clicked, as the confirm listener does.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class GroupDoneClickListener implements View.OnClickListener {
    final SelectGroupActivity activity;

    GroupDoneClickListener(SelectGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clearGroup();
    }
}
