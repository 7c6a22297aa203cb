/*
 * Restores the more button's image once the rotate-back animation, started when MoveTaskPopup's
 * menu closes, has finished.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.R;

class ArrowResetRunnable implements Runnable {

    final MoveTaskPopup menu;

    ArrowResetRunnable(MoveTaskPopup theBringer) {
        menu = theBringer;
    }

    @Override
    public void run() {
        menu.owner.moreButton.setImageResource(R.drawable.sel_my_task_action);
    }
}
