/*
 * Option handler that starts taking a photo in CurrentUserInfoActivity; the clicked option object
 * is ignored.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.views.OnOptionClickListener;

class ProfileUpdatedListener implements OnOptionClickListener {
    final CurrentUserInfoActivity activity;
    ProfileUpdatedListener(CurrentUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionClick(Object obj) {
        activity.takePhoto();
    }
}
