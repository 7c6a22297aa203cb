/*
 * Redraws the fragment's task rows when run; update() posts it to the UI thread when member data
 * changes.
 */
package com.ellerio.xiaokanban.collectstyle;

class NotifyDataSetChangedRunnable implements Runnable{
    final GroupTaskFragment fragment;

    NotifyDataSetChangedRunnable(GroupTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
