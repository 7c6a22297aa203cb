/*
 * Shows a grid of one group's members, taking the group id as a Long from the pending data,
 * followed by an invite entry and, for the owner or an admin when there is more than one member, a
 * remove entry. Member data comes from MemberCache and group data from GroupManager. The activity
 * observes both and hands their notifications to tasks run on the UI thread. It also sends a
 * group-members request on create. Removing a member and leaving go through RequestManager tasks
 * tagged with this activity, which are cancelled on destroy.
 */
package com.ellerio.xiaokanban.activities;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupChangeEvent;
import com.ellerio.xiaokanban.cache.GroupCache;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.dialog.ConfirmDialogFragment;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.covers.IconRepository;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.GroupMembersRequestBuilder;
import com.ellerio.xiaokanban.net.request.RemoveMemberTask;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.views.LoadingDialog;
import com.ellerio.xiaokanban.wxapi.WeChatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MembersActivity extends BaseActivity implements Observer {

    /**
     * Set only by loadGroup; once onCreate gets past that check it is non-null, and most methods
     * dereference it without a check.
     */
    Group group;
    /**
     * Rebuilt in place by loadMemberItems, which then notifies memberAdapter.
     */
    List<MemberItem> memberItems = new ArrayList<MemberItem>();
    MembersAdapter memberAdapter = new MembersAdapter(this);
    MembersClickListener buttonListener = new MembersClickListener(this);

    public static void start(Context from, long groupId) {
        startWithData(from, MembersActivity.class, groupId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_members);
        setHomeAsUpEnabled(true);
        // Returning before the observers are added means onDestroy's deleteObserver calls have
        // nothing registered to remove.
        if (!loadGroup()) {
            finish();
            return;
        }

        initViews();
        refreshMembers();
        // The grid is first filled from the cache; the request then asks the server for this
        // group's members, with the callback built around this activity.
        subscribeMemberUpdates();
        MemberCache.getInstance().addObserver(this);
        GroupManager.getInstance().addObserver(this);
    }

    final void refreshMembers() {
        updateTitle();
        loadMemberItems();
        updateAdminCount();
    }

    @Override
    public void onDestroy() {
        // Cancels every request tagged with this activity and detaches both observers, so no
        // update reaches a destroyed screen.
        RequestManager.getInstance().cancelAll(this);
        MemberCache.getInstance().deleteObserver(this);
        GroupManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private void initViews() {
        GridView gridView = (GridView) findViewById(R.id.members_grid_view);
        gridView.setOnItemClickListener(new MembersItemClickListener(this));
        gridView.setAdapter(memberAdapter);
        gridView.setOnTouchListener(new MembersTouchListener(this));

        View setAdminView = findViewById(R.id.rl_set_admin);
        setAdminView.setOnClickListener(buttonListener);
        View identityView = findViewById(R.id.rl_identity_verification);
        identityView.setOnClickListener(buttonListener);
        identityView.setVisibility(View.GONE);

        Button exitButton = (Button) findViewById(R.id.btn_exit_group);
        exitButton.setOnClickListener(buttonListener);
        // The owner gets the admin-setting row but no exit button; everyone else gets the exit
        // button but no admin row. The identity row is always hidden.
        if (AccountManager.getInstance().getId() == group.getOwner().getId()) {
            exitButton.setVisibility(View.GONE);
        } else {
            setAdminView.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Both checks below test a different observable type, so one notification starts at most
        // one task.
        if (observable == null || data == null) {
            return;
        }

        if (observable instanceof MemberCache && data instanceof GroupChangeEvent) {
            // Observer callbacks may arrive on another thread, so the work is posted with
            // runOnUiThread along with the event data.
            runOnUiThread(new MembersActivityFilterTask(this, data));
        }

        if (observable instanceof GroupManager && data instanceof GroupCache) {
            runOnUiThread(new MembersActivityRefreshTask(this, data));
        }
    }

    final void inviteMembers() {
        // The list holds every cached member, not only this group's. If removing the current
        // account leaves it empty, a WeChat invite page is shared instead of opening the
        // add-member screen.
        List<Member> allMembers = MemberCache.getInstance().getAllMembers();
        Member self = (Member) IdentifiableUtils.findById(allMembers, AccountManager.getInstance().getId());
        allMembers.remove(self);
        if (allMembers.size() == 0) {
            // only you.
            BackgroundImage icon = IconRepository.getInstance().getIcon(group.getIconUrl());
            String identity = AccountManager.getInstance().getNickname();
            String name = identity + getString(R.string.invite_you_to_add_group);
            WeChatManager.getInstance().shareWebpage(this, icon.getImage(), name, group.getName(), group.getInviteUrl());
        } else {
            AddMemberActivity.start(this, group.getId());
        }
    }

    private void subscribeMemberUpdates() {
        MembersActivityRequestCallback callback = new MembersActivityRequestCallback(this);
        GroupMembersRequestBuilder builder = new GroupMembersRequestBuilder(group.getId(), callback);
        RequestManager.getInstance().add(this, builder.execute());
    }

    private boolean loadGroup() {
        // Example: a pending Long whose group is in GroupManager returns true. An unknown id
        // returns false. Any non-Long value logs an error and returns false.
        boolean succeeded = false;
        Object data = getPendingData();
        if (data != null && data instanceof Long) {
            group = GroupManager.getInstance().getGroup((Long) data);
            succeeded = group != null;
        } else {
            Log.e("MembersActivity", "invalid group id: ");
        }

        return succeeded;
    }

    void removeMember(Member member) {
        // The dialog can be dismissed by the user, and it is handed to the callback together with
        // the member so the result can be applied.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(getString(R.string.processing));
        dialog.setCancelable(true);
        dialog.show();
        MembersActivityRemoveCallback callback = new MembersActivityRemoveCallback(this, dialog, member);
        RemoveMemberTask task = new RemoveMemberTask(group.getId(), member.getId(), callback);
        RequestManager.getInstance().add(this, task.execute());
    }

    // 2 for the owner, 1 for an admin, 0 for an ordinary member
    int getMemberRole(long memberId) {
        // The owner is checked first, so an owner who also appears in the admin list still gets 2.
        int role = 0;
        if (memberId == group.getOwner().getId()) {
            role = 2;
        } else if (IdentifiableUtils.findById(group.getAdmins(), memberId) != null) {
            role = 1;
        }

        return role;
    }

    private void sortMembers(List<Member> members) {
        Collections.sort(members, new MemberSortComparator(this));
    }

    private void updateTitle() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            String title = getString(R.string.title_activity_group_details,
                    MemberCache.getInstance().getCount(group.getId()));
            actionBar.setTitle(title);
        }
    }

    private void loadMemberItems() {
        // The item list is sorted members, then an ADD entry, then a REMOVE entry only when the
        // viewer is owner or admin and the group has more than one member. Example: an owner alone
        // yields [self, ADD]; an admin in a 3-member group yields three members, ADD and REMOVE.
        memberItems.clear();
        List<Member> memberList = MemberCache.getInstance().getMembers(group.getId());

        sortMembers(memberList);
        for (Member member : memberList) {
            MemberItem memberItem = new MemberItem(this);
            memberItem.member = member;
            memberItem.type = MemberItemType.MEMBER;
            memberItems.add(memberItem);
        }

        MemberItem inviteItem = new MemberItem(this);
        inviteItem.type = MemberItemType.ADD;
        memberItems.add(inviteItem);
        long accountId = AccountManager.getInstance().getId();
        List<Member> admins = group.getAdmins();
        if ((group.getOwner().getId() == accountId || IdentifiableUtils.findById(admins, accountId) != null)
                && memberList.size() > 1) {
            MemberItem removeItem = new MemberItem(this);
            removeItem.type = MemberItemType.REMOVE;
            memberItems.add(removeItem);
        }

        memberAdapter.notifyDataSetChanged();
    }

    private void updateAdminCount() {
        TextView adminCount = (TextView) findViewById(R.id.tv_admin_count);
        StringBuilder builder = new StringBuilder();
        // Shown as admins over total members; for example, 2 admins in a 10-member group gives
        // "(2/10)".
        builder.append('(').append(group.getAdmins().size()).append('/')
            .append(MemberCache.getInstance().getCount(group.getId())).append(')');
        adminCount.setText(builder.toString());
    }

    final void confirmExitGroup() {
        MembersActivityListener action = new MembersActivityListener(this);
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(this,
                R.string.exit_group_prompt, R.string.confirm, R.string.cancel, action);
        fragment.show2();
    }

    final void openSettingAdmins() {
        // With one member or fewer there is no one to promote, so a toast is shown instead of
        // opening the screen.
        if (MemberCache.getInstance().getCount(group.getId()) <= 1) {
            showToast(getString(R.string.no_more_member_notify));
        } else {
            SettingAdminsActivity.start(this, group.getId());
        }
    }

    final void leaveGroup() {
        // Leaving removes the current account's own id from the group; the title-bar progress
        // indicator stays on until the callback handles the result.
        setProgressBarIndeterminateVisibility(true);
        MembersActivityExitCallback callback = new MembersActivityExitCallback(this);
        RemoveMemberTask kickTask = new RemoveMemberTask(group.getId(), AccountManager.getInstance().getId(), callback);
        RequestManager.getInstance().add(this, kickTask.execute());
    }

}
