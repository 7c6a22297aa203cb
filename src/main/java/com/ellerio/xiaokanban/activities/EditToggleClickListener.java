/*
 * Toggles MyGroupsActivity between its normal and edit states, relabelling the button and showing
 * or hiding every delete button in the group grid.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.R;

class EditToggleClickListener implements View.OnClickListener {
    final MyGroupsActivity activity;

    EditToggleClickListener(MyGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // hasGroups holds the edit state here: true shows the finish label and the delete buttons.
        activity.hasGroups = !activity.hasGroups;
        if (activity.hasGroups) {
            activity.okButton.setText(R.string.finish);
        } else {
            activity.okButton.setText(R.string.edit);
        }
        ((GroupListAdapter) activity.groupGrid.getAdapter()).setAllDeleteButtonsVisible(activity.hasGroups);
    }
}
