/*
 * Fragment pager for StartActivity with a fixed three pages, each a SplashPageFragment built from
 * its position 0, 1 or 2.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Fragment;

class MainPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
    final StartActivity activity;

    public MainPagerAdapter(StartActivity startActivity) {
        super(startActivity.getFragmentManager());
        this.activity = startActivity;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        return SplashPageFragment.newInstance(position);
    }
}
