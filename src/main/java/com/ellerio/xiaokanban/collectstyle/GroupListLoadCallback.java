/*
 * Handles a group list response for GroupListFragment, and only while the fragment is added. On
 * success it replaces the stored groups with the returned list, redraws the list, posts a
 * REPLACE_ALL GroupTableChangeEvent and starts per-group sync. On failure it shows a toast and
 * reports the result.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.GroupSyncStartEvent;
import com.ellerio.xiaokanban.event.GroupTableChangeEvent;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetGroupsListener;
import com.ellerio.xiaokanban.net.request.MemberListResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.PushUtil;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 加载群组列表回调
 */
class GroupListLoadCallback extends GetGroupsListener {
    final GroupListFragment fragment;

    GroupListLoadCallback(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldDeliver() {
        return fragment.isAdded();
    }

    @Override
    public void onResponse(ApiResult result, MemberListResponse response) {
        fragment.showLoading();
        fragment.listView.onRefreshComplete();
        // 出现空页面
        if (fragment.firstLoad) {
            // The empty view is attached only once a response arrives, so the list shows no empty
            // state before then; firstLoad stays true after a failure, so this runs again on the
            // next response.
            fragment.listView.setEmptyView(fragment.rootView.findViewById(R.id.ll_empty_view));
        }
        if (result.isFailed()) {
            fragment.showToast(R.string.get_group_list_failed);
            AppLogger.reportEvent("GroupListFragment", result.describe());
        }
        else {
            List<Group> groups = response.getMembers();
            // Only the first successful load posts the sticky GroupSyncStartEvent and sets a push
            // tag for each group id; clearing firstLoad keeps later pulls from repeating that.
            if (fragment.firstLoad) {
                // 通知正在同步群组信息
                EventBus.getDefault().postSticky(new GroupSyncStartEvent());
                // 订阅指定群组的消息
                for (Group group : groups) {
                    PushUtil.setGroupTag(fragment.getActivity(), group.getId());
                }
                fragment.firstLoad = false;
            }
            // Clearing the store before saving makes this a full replacement, so groups absent
            // from the response are dropped; the list is redrawn only after the new set is saved.
            fragment.cacheGroups(response.getMembers());
            // 替换所有群组
            GroupManager.getInstance().clearGroups(false);
            GroupManager.getInstance().saveGroups(groups, true);
            fragment.refreshGroupList();
            // 发送所有的群组信息
            EventBus.getDefault().post(new GroupTableChangeEvent(ChangeAction.REPLACE_ALL, groups));
            fragment.syncGroups(groups);
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        fragment.showLoading();
    }
}
