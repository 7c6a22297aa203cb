/*
 * Lets a user pick group members to make admins, built on BaseAddMemberActivity. isValidAccess
 * loads the group named by the passed id, limits the selection count and fills the candidate and
 * excluded lists. onConfirm then sends the existing admins plus the new picks as one list through
 * ConfigGroupHelper, while a non-cancelable loading dialog shows.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.helper.ConfigGroupHelper;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AddAdminsActivity extends BaseAddMemberActivity {
    private Group group;

    @Override
    protected boolean isValidAccess(Object data) {

        // 设置“已经成为管理员”的过滤条件
        this.filterText = this.getString(R.string.admin);
        // data is unboxed to long with no type or null check, so callers pass a Long group id, as
        // start does.
        this.group = GroupManager.getInstance().getGroup((long) data);
        if (this.group == null) return false;
        // 设置最多可选人数
        this.maxSelection = Settings.getInstance().getSchemaVersion();
        // Free slots are the settings value minus the current admins. For example, 5 with 2
        // existing admins leaves 3, and a result of 0 or fewer rejects access.
        this.maxSelection -= this.group.getAdmins().size();
        if (this.maxSelection <= 0) return false;
        this.allMembers = MemberCache.getInstance().getMembers(this.group.getId());
        // 把已经存在的管理员添加到不可选的名单队列里面
        this.excludedMembers.addAll(this.group.getAdmins());
        // 把群主从候选名单里面删除
        IdentifiableUtils.removeById(this.allMembers, this.group.getOwner().getId());
        // 把自己从候选名单里面删除
        IdentifiableUtils.removeById(this.allMembers, AccountManager.getInstance().getId());
        this.showInviteFriends = false;
        return true;
    }

    @Override
    protected void onConfirm() {
        this.loadAdmins();
    }

    private void loadAdmins() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(this.getString(R.string.processing));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        AddAdminsConfigCallback callback = new AddAdminsConfigCallback(this, loadingDialog);
        ConfigGroupHelper helper = new ConfigGroupHelper(callback, this.group.getId());
        List<Long> memberIds = new ArrayList<>();
        // Existing admins come first, so the sent list is the full admin set rather than only the
        // new picks.
        memberIds.addAll(IdentifiableUtils.toIdList(this.excludedMembers));
        memberIds.addAll(IdentifiableUtils.toIdList(this.selectedMembers));
        helper.setMemberIds(memberIds);
        helper.uploadFiles();
    }

    public static void start(Activity activity, long groupId) {
        startWithData(activity, AddAdminsActivity.class, groupId);
    }
}
