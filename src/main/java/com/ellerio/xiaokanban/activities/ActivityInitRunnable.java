/*
 * Runnable posted by the publish screen on first launch; when run, it calls
 * SoftInputUtil.toggleSoftInput2 on that activity.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.utils.SoftInputUtil;

class ActivityInitRunnable implements Runnable {

    final BasePublishActivity activity;

    ActivityInitRunnable(BasePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SoftInputUtil.toggleSoftInput2(activity);
    }
}
