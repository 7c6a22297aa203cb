/*
 * Positive button of the discard prompt: it finishes the publish activity, dropping the unsent
 * input, with the slide-up exit animation.
 */
package com.ellerio.xiaokanban.activities;

import android.content.DialogInterface;

class DiscardConfirmListener implements DialogInterface.OnClickListener {

    final BasePublishActivity activity;

    DiscardConfirmListener(BasePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
