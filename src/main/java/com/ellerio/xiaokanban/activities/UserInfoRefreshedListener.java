/*
 * Option handler that starts picking from the album in CurrentUserInfoActivity; the clicked option
 * object is ignored.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.views.OnOptionClickListener;

class UserInfoRefreshedListener implements OnOptionClickListener {
    final CurrentUserInfoActivity activity;
    UserInfoRefreshedListener(CurrentUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionClick(Object profile) {
        activity.pickFromAlbum();
    }
}
