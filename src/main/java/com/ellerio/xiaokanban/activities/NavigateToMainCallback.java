/*
 * Completion callback that opens MainActivity and then finishes StartActivity, so back navigation
 * from the main screen does not return to it.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.CompletionListener;

class NavigateToMainCallback implements CompletionListener {
    final StartActivity activity;

    NavigateToMainCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        MainActivity.start(activity);
        activity.finish();
    }
}
