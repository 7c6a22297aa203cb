/*
 * Redraws the task list when MyTaskFragment.update sees a MemberCache change and posts this to the
 * UI thread.
 */
package com.ellerio.xiaokanban.collectstyle;

class NotifyDataRunnable implements Runnable {

    final MyTaskFragment fragment;

    NotifyDataRunnable(MyTaskFragment theBringer) {
        this.fragment = theBringer;
    }

    @Override
    public void run() {
        fragment.taskAdapter.notifyDataSetChanged();
    }
}
