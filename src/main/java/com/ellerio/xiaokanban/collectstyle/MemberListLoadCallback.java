package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.MemberTableChangeEvent;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetMembersListener;
import com.ellerio.xiaokanban.net.request.GetMembersResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 加载成员列表回调
 */
class MemberListLoadCallback extends GetMembersListener {
    final GroupListFragment fragment;
    final Group group;

    MemberListLoadCallback(GroupListFragment fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public boolean shouldDeliver() {
        return fragment.isAdded();
    }

    @Override
    public void onResponse(ApiResult result, GetMembersResponse response) {
        // The || short-circuits, so response is read only when the call succeeded. An empty member
        // list counts as a failure: a toast and a report, with nothing cached or sent.
        if (result.isFailed() || IdentifiableUtils.isEmpty(response.getMemberList())) {
            fragment.showToast(R.string.get_member_list_failed);
            AppLogger.reportEvent("GroupListFragment", result.describe());
            return;
        }
        List<Member> newMembers = response.getMemberList();
        // Members are cached before the event is sent, so receivers that read MemberCache see
        // them.
        MemberCache.getInstance().addMembers(group.getId(), newMembers, false);
        // 发送群组成员更新消息
        EventBus.getDefault().post(new MemberTableChangeEvent(ChangeAction.MODIFY, group.getId(), newMembers));
    }
}
