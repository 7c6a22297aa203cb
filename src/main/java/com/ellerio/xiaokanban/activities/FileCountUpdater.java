/*
 * Relabels the file activity's confirm button with the number of selected paths and the activity's
 * maximum, for example 2 and 9 as the two format arguments.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;

class FileCountUpdater implements Runnable {

    final SelectFileActivity activity;

    FileCountUpdater(SelectFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.confirmButton.setText(activity.getString(R.string.confirm_with_count, activity.selectedPaths.size(), activity.maxCount));
    }

}
