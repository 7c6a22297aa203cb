/*
 * Supplies MainActivity's three pages: group list, my tasks and about me. Each fragment is cached
 * in the activity's fragments array, so getItem returns the same instance for a position after the
 * first call, including across adapter instances.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.collectstyle.AboutMeFragment;
import com.ellerio.xiaokanban.collectstyle.GroupListFragment;
import com.ellerio.xiaokanban.collectstyle.MyTaskFragment;
import com.ellerio.xiaokanban.listener.ViewProvider;

class MainActivityPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final MainActivity activity;

    public MainActivityPagerAdapter(MainActivity mainActivity, android.support.v4.app.FragmentManager manager) {
        super(manager);
        this.activity = mainActivity;
    }

    public android.support.v4.app.Fragment getItem(int i) {
        return createFragment(i);
    }

    public int getCount() {
        return 3;
    }

    /**
     * Calls getItem, which creates and caches the fragment if it is absent. Returns the fragment's
     * action bar view only when it implements ViewProvider, and null otherwise.
     */
    public View getFragmentView(int i) {
        android.support.v4.app.Fragment fragment = getItem(i);
        return fragment instanceof ViewProvider ? ((ViewProvider) fragment).getActionBarView() : null;
    }

    /**
     * Positions outside 0 to 2 return null without touching the array. The fragments array must
     * have at least three slots.
     */
    private android.support.v4.app.Fragment createFragment(int i) {
        android.support.v4.app.Fragment fragment = null;
        if (i >= 3 || i < 0) {
            return null;
        }
        if (this.activity.fragments[i] != null) {
            return this.activity.fragments[i];
        }
        switch (i) {
            case 0:
                fragment = GroupListFragment.newInstance();
                break;
            case 1:
                fragment = MyTaskFragment.newInstance();
                break;
            case 2:
                fragment = AboutMeFragment.newInstance();
                break;
        }
        this.activity.fragments[i] = fragment;
        return fragment;
    }
}
