/*
 * Runnable that updates GroupListFragment after an Observable changes: GroupManager or MemberCache
 * changes redraw the whole group list, CountNotifier changes only refresh counts, and any other
 * observable is ignored.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.cache.CountNotifier;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;

import java.util.Observable;

/**
 * 按表更新列表
 */
class GroupListObserverTask implements Runnable {
    final GroupListFragment fragment;
    final Observable observable;

    GroupListObserverTask(GroupListFragment fragment, Observable observable) {
        this.fragment = fragment;
        this.observable = observable;
    }

    @Override
    public void run() {
        // The instanceof checks run in order, so an object matching more than one type takes the
        // first matching branch.
        if (observable instanceof GroupManager) {
            fragment.refreshGroupList();
        }
        else if (observable instanceof MemberCache) {
            fragment.refreshGroupList();
        }
        else if (observable instanceof CountNotifier) {
            fragment.refreshCounts();
        }
    }
}
