/*
 * Runs after the more button has rotated back, returning it to its inactive icon.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.R;

class MoreMenuDismissAction implements Runnable {

    final MoreMenuController controller;

    MoreMenuDismissAction(MoreMenuController controller) {
        this.controller = controller;
    }

    @Override public void run() {
        controller.holder.moreButton.setImageResource(R.drawable.sel_my_task_action);
    }
}
