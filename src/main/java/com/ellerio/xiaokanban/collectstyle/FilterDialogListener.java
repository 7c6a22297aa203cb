/*
 * Lets the user abort a filter save: cancelling the loading dialog that
 * MyTaskFragment.onFilterResult shows cancels the settings request this listener was built with.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.net.request.UpdateUserSettingsRequest;
import com.ellerio.xiaokanban.views.ActionFinishCallback;

class FilterDialogListener implements ActionFinishCallback {

    final MyTaskFragment fragment;
    final UpdateUserSettingsRequest request;

    FilterDialogListener(MyTaskFragment theBringer, UpdateUserSettingsRequest theRequest) {
        fragment = theBringer;
        request = theRequest;
    }

    @Override
    public void onCancel() {
        request.cancel();
    }
}
