package com.ellerio.xiaokanban.activities;

import android.app.Fragment;

/**
 * Uses StartActivity's fragment manager; b returns a fixed 3 and a builds
 * SplashPageFragment.newInstance(position).
 */
class MainPagerAdapter extends android.support.a.a.h {
    final StartActivity activity;

    public MainPagerAdapter(StartActivity startActivity) {
        super(startActivity.getFragmentManager());
        this.activity = startActivity;
    }

    @Override
    public int b() {
        return 3;
    }

    @Override
    public Fragment a(int position) {
        return SplashPageFragment.newInstance(position);
    }
}
