package com.ellerio.xiaokanban.activities;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

/**
 * 看板文件下拉列表获取最新列表回调
 */
class GroupFilesPullListener implements p<ListView> {

    final GroupFilesActivity activity;

    GroupFilesPullListener(GroupFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g<ListView> refreshView) {
        activity.loadFiles(0, Long.MAX_VALUE, 30L, true, false);
    }

    @Override
    public void b(g<ListView> refreshView) {
    }
}
