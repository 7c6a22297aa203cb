/*
 * Lets a user invite people from the cached list of all members into a group, or share a WeChat
 * invite link. isValidAccess checks that the passed data is the Long id of a known group, then
 * sets up the candidate and excluded lists. onConfirm sends only the newly selected member ids in
 * an InviteUserTask while a non-cancelable loading dialog shows.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.covers.IconRepository;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.InviteUserTask;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.views.LoadingDialog;
import com.ellerio.xiaokanban.wxapi.WeChatManager;

public class AddMemberActivity extends BaseAddMemberActivity {
    Group group;

    @Override
    protected boolean isValidAccess(Object data) {
        // 验证Group
        if (data == null || !(data instanceof Long)) return false;
        this.group = GroupManager.getInstance().getGroup((long) data);
        if (this.group == null) return false;

        this.allMembers = MemberCache.getInstance().getAllMembers();
        // 把已存在的成员添加到不可选名单队列里面
        this.excludedMembers.addAll(MemberCache.getInstance().getMembers(this.group.getId()));
        // 把群主从候选名单里面删除
        IdentifiableUtils.removeById(this.allMembers, this.group.getOwner().getId());
        // 把自己从候选名单里面删除
        IdentifiableUtils.removeById(this.allMembers, AccountManager.getInstance().getId());
        // 把群主和自己从不可选名单队列里面删除
        IdentifiableUtils.removeById(this.excludedMembers, this.group.getOwner().getId());
        // With the owner and self removed from both lists, they are neither offered nor marked as
        // already added.
        IdentifiableUtils.removeById(this.excludedMembers, AccountManager.getInstance().getId());
        this.filterText = this.getString(R.string.has_been_added);
        return true;
    }

    @Override
    protected void onConfirm() {
        this.inviteMembers();
    }

    @Override
    protected void onInviteFriendsFromWx() {
        String iconUrl = this.group.getIconUrl();
        String title = this.group.getName();
        String url = this.group.getInviteUrl();
        // 确认group已经被成功初始化
        if (iconUrl == null || title == null || url == null) return;
        BackgroundImage image = IconRepository.getInstance().getIcon(iconUrl);
        // The message text starts with the current user's display name, followed by the invite
        // string resource.
        String description = AccountManager.getInstance().getName() + this.getString(R.string.invite_you_to_add_group);
        WeChatManager.getInstance().shareWebpage(this,
                image.getBitmap(),
                description,
                title,
                url);
    }

    private void inviteMembers() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(this.getString(R.string.processing));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        AddMemberCallback callback = new AddMemberCallback(this, loadingDialog);
        InviteUserTask requestBuilder = new InviteUserTask(callback, this.group.getId());
        // Unlike the admin screen, only the selected ids are sent; members already in the group
        // are not repeated.
        requestBuilder.setMemberIds(IdentifiableUtils.toIdList(this.selectedMembers));
        RequestManager.getInstance().add(this, requestBuilder.execute());
    }

    /**
     * Passes the group id as the data that isValidAccess later checks and unboxes.
     */
    public static void start(Activity activity, long groupId) {
        startWithData(activity, AddMemberActivity.class, groupId);
    }

}
