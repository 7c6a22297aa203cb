/*
 * Builds one page per entry of the activity's tabPages. Each ready-made view is wrapped in a
 * PageFragment, and the page title comes from the same entry.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Fragment;

class MessagePagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
    final MessageActivity activity;

    public MessagePagerAdapter(MessageActivity activity) {
        super(activity.getFragmentManager());
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.newInstance(position, activity.tabPages[position].view);
    }

    @Override
    public int getCount() {
        return activity.tabPages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabPages[position].title;
    }
}
