/*
 * Opens the activity's label editor for the row position captured when the listener was bound.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class LabelActionClickListener implements View.OnClickListener {
    final LabelActionAdapter adapter;
    final int position;

    LabelActionClickListener(LabelActionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.editLabel(position);
    }
}
