/*
 * Lists a group's admins and lets the user add or remove them, switching between a NORMAL mode and
 * an EDIT mode with the action-bar button. The group id arrives as pending data, and loadGroup
 * resolves it through GroupManager. renderAdmins rebuilds one row per admin, and the activity
 * observes GroupManager, handing GroupCache notifications to AdminRefreshTask on the UI thread. A
 * single AdminsClickListener serves the confirm, add, row and remove views. Removal goes through a
 * confirm dialog and sends the reduced admin id list through ConfigGroupHelper.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupCache;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.dialog.ConfirmDialogFragment;
import com.ellerio.xiaokanban.helper.ConfigGroupHelper;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 组管理员管理界面
 */
public class SettingAdminsActivity extends BaseActivity implements Observer {


    /**
     * NORMAL hides the remove buttons and enables adding, while EDIT keeps the remove buttons as
     * inflated and disables the add button.
     */
    EditMode mode = EditMode.NORMAL;
    private AdminsClickListener clickListener = new AdminsClickListener(this);

    Group group;

    // 右上角：编辑、完成
    private Button confirmButton;

    public static void start(Context context, long groupId) {
        startWithData(context, SettingAdminsActivity.class, groupId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_admins);
        setHomeAsUpEnabled(true);

        // On failure the activity finishes before the observer is registered; onDestroy still
        // calls deleteObserver.
        if (!loadGroup()) {
            finish();
            return;
        }


        setupAddButton();
        renderAdmins();
        // The confirm button lives in the options menu, which is normally created after onCreate.
        // updateConfirmButton skips a null button, and onCreateOptionsMenu calls it again.
        updateConfirmButton();
        GroupManager.getInstance().addObserver(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.show_selected, menu);
        MenuItem item = menu.findItem(R.id.complete);
        View actionView = item.getActionView();
        confirmButton = (Button) actionView.findViewById(R.id.btn_ok);
        // The confirm button shares clickListener with the add button and every admin row.
        confirmButton.setOnClickListener(clickListener);


        updateConfirmButton();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Requests tied to this activity are cancelled and the observer is removed before
        // destruction, so no group update reaches a destroyed screen.
        RequestManager.getInstance().cancelAll(this);
        GroupManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    // ************* 初始化 ***************

    private void setupAddButton() {
        Button addButton = (Button) findViewById(R.id.btn_add_admin);
        addButton.setOnClickListener(clickListener);
    }


    final void updateConfirmButton() {
        if (confirmButton != null) {
            // 设置编辑完成
            confirmButton.setText(mode == EditMode.NORMAL ? R.string.edit : R.string.finish);
            // 普通模式下要求管理员个数必须大于0
            boolean enabled = mode != EditMode.NORMAL || group.getAdmins().size() != 0;
            // Example: in NORMAL mode with zero admins the button is disabled. In EDIT mode it
            // stays enabled whatever the count, so edit mode can always be left.
            confirmButton.setEnabled(enabled);
        }
    }

    private void updateAddButton() {
        Button addButton = (Button) findViewById(R.id.btn_add_admin);
        // Adding is allowed only in NORMAL mode.
        addButton.setEnabled(mode == EditMode.NORMAL);
    }

    /**
     * 加载视图
     */
    final void renderAdmins() {
        LinearLayout adminLayout = (LinearLayout) findViewById(R.id.ll_container_admin);
        // Rows are rebuilt from scratch on every call, so a mode toggle or a group refresh shows
        // only the current admins.
        adminLayout.removeAllViews();

        for (Member owner : group.getAdmins()) {
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_admin, adminLayout, false);
            // Inflated without attaching, then added with full width and wrapped height.
            adminLayout.addView(itemLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView nameView = (TextView) itemLayout.findViewById(R.id.tv_name);
            nameView.setText(owner.getDisplayName());

            ImageView avatarView = (ImageView) itemLayout.findViewById(R.id.iv_avatar);
            ImageLoader.getInstance().displayMember(owner.getAvatarUrl(), avatarView);

            View ownerView = itemLayout.findViewById(R.id.rl_admin_info);
            View removeButton = itemLayout.findViewById(R.id.iv_remove);

            // Both views of a row carry the same Member as their tag and share clickListener.
            ownerView.setTag(owner);
            removeButton.setTag(owner);

            ownerView.setOnClickListener(clickListener);
            removeButton.setOnClickListener(clickListener);

            // Remove buttons are hidden only in NORMAL mode; in EDIT mode they keep their inflated
            // visibility.
            if (mode == EditMode.NORMAL) {
                removeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 组刷新；
     */
    @Override
    public void update(Observable observable, Object o) {
        // Only GroupCache notifications from GroupManager pass this check. runOnUiThread moves the
        // refresh to the UI thread, whichever thread sent the notification.
        if (observable != null && o != null && observable instanceof GroupManager && o instanceof GroupCache) {
            runOnUiThread(new AdminRefreshTask(this, o));
        }
    }


    private boolean loadGroup() {
        boolean done;
        Object data = getPendingData();
        // The pending data must be the Long group id passed by start. Otherwise the error is
        // logged and loading fails.
        if (data != null && data instanceof Long) {
            long groupId = (long) data;
            group = GroupManager.getInstance().getGroup(groupId);
            done = group != null;
        } else {
            Log.e("SettingAdminsActivity", "invalid group id: ");
            done = false;
        }
        return done;
    }


    // ********** 事件

    /**
     * 显示成员信息
     *
     * @param owner 成员
     */
    void openPersonalInfo(Member owner) {
        PersonalInfoActivity.start(this, owner);
    }

    /**
     * 移除管理员
     */
    final void showRemoveConfirm(Member admin) {
        ConfirmDialogFragment.newInstance(this, R.string.remove_admin_prompt, R.string.confirm, R.string.cancel,
                new AdminRemoveConfirmListener(this, admin)).show2();
    }

    void removeAdmin(Member admin) {
        // 构建新的管管员
        List<Member> admins = new ArrayList<>();
        // Working on a copy leaves group.getAdmins() unchanged here; only the ids of the remaining
        // admins are sent.
        admins.addAll(group.getAdmins());
        // 移除这个成员
        IdentifiableUtils.removeById(admins, admin.getId());

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(getString(R.string.processing));
        dialog.setCancelable(false);
        dialog.show();
        AdminUpdateCallback successListener = new AdminUpdateCallback(this, dialog);

        ConfigGroupHelper helper = new ConfigGroupHelper(successListener, group.getId());
        helper.setMemberIds(IdentifiableUtils.toIdList(admins));
        helper.uploadFiles();
    }

    /**
     * 添加管理员
     */
    final void addAdmin() {
        long maxAdminCount = Settings.getInstance().getSchemaVersion();
        long currentMemberCount = group.getAdmins().size();
        // When the admin count is already at or above the limit, a toast shows that limit instead
        // of opening AddAdminsActivity. For example, with a limit of 3, three admins show the
        // toast and two open the screen.
        if (currentMemberCount >= Settings.getInstance().getSchemaVersion()) {
            showToast(getString(R.string.max_admin_count_notify, maxAdminCount));
        } else {
            AddAdminsActivity.start(this, group.getId());
        }
    }

    final void toggleEditMode() {
        if (mode == EditMode.NORMAL) {
            mode = EditMode.EDIT;
        } else {
            mode = EditMode.NORMAL;
        }
        // After the mode flips, the button label, the admin rows and the add button are all
        // refreshed to match the new mode.
        updateConfirmButton();
        renderAdmins();
        updateAddButton();
    }
}
