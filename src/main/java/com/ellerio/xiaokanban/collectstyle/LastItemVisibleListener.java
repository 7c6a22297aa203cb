package com.ellerio.xiaokanban.collectstyle;

/**
 * loadNextPage ignores repeated calls while loading or after the last page.
 */
class LastItemVisibleListener implements com.handmark.pulltorefresh.library.m{
    final GroupTaskFragment fragment;

    LastItemVisibleListener(GroupTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadNextPage();
    }
}
