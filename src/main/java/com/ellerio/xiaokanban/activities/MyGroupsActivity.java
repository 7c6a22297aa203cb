/*
 * Shows the groups returned by GroupManager.getGroups(null) in a grid; an empty grid shows a
 * guidance view with a create-group button instead. The adapter is filled from the GroupManager
 * cache as it is created, and refreshGroups later clears and refills it the same way. Each
 * GroupManager notification posts a GroupsRefreshRunnable to the UI thread, and pendingRefresh
 * makes the next onResume run refreshGroups. quitGroup shows a cancelable dialog and sends a
 * member-removal request for the current account. That request is tagged with the activity, so
 * onDestroy cancels it when it drops the observer.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.RemoveMemberTask;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.util.Observable;
import java.util.Observer;

public class MyGroupsActivity extends BaseActivity implements Observer {

    GroupListAdapter groupAdapter;
    GridView groupGrid;
    Button okButton;
    boolean hasGroups;
    /**
     * resumed is true from onResume until onStop. When pendingRefresh is set, the next onResume
     * runs refreshGroups once and clears it.
     */
    boolean resumed;
    boolean pendingRefresh;

    public MyGroupsActivity() {
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyGroupsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_groups);
        setHomeAsUpEnabled(true);

        initGridView();
        GroupManager.getInstance().addObserver(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled;
        // With no groups the menu is cleared and okButton is never looked up. setupOkButton, which
        // uses it, runs only in the other branch.
        if (groupGrid.getAdapter().isEmpty()) {
            menu.clear();
            handled = true;
        } else {
            getMenuInflater().inflate(R.menu.show_selected, menu);
            // The OK button sits in the action view of the complete menu item; it is relabeled
            // Edit and wired to EditToggleClickListener.
            okButton = (Button)menu.findItem(R.id.complete).getActionView().findViewById(R.id.btn_ok);
            okButton.setText(R.string.edit);
            setupOkButton();
            handled = super.onCreateOptionsMenu(menu);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (pendingRefresh) {
            // 执行挂起的刷新
            refreshGroups();
            pendingRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        GroupManager.getInstance().deleteObserver(this);
        RequestManager.getInstance().cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable != null && observable instanceof GroupManager) {
            runOnUiThread(new GroupsRefreshRunnable(this));
        }
    }

    private void setupOkButton() {
        okButton.setOnClickListener(new EditToggleClickListener(this));
    }

    private View getGuidanceView() {
        View guidance = findViewById(R.id.activity_my_groups_ll_guidance);
        View createGroup = guidance.findViewById(R.id.activity_my_groups_btn_new_group);
        createGroup.setOnClickListener(new CreateGroupClickListener(this));
        return guidance;
    }

    private void initGridView() {
        groupGrid = (GridView) findViewById(R.id.activity_my_groups_gv_groups);
        groupGrid.setAdapter(createAdapter());
        // With no groups the grid shows the guidance view, whose create-group button is wired in
        // getGuidanceView.
        groupGrid.setEmptyView(getGuidanceView());
        groupGrid.setOnItemClickListener(new GroupItemClickListener(this));
    }

    private GroupListAdapter createAdapter() {
        // The adapter is filled before initGridView attaches it, so cached groups show at once.
        groupAdapter = new GroupListAdapter(this, this);
        loadGroups();
        return groupAdapter;
    }

    private void loadGroups() {
        for (Group group : GroupManager.getInstance().getGroups(null)) {
            groupAdapter.addItem(group);
        }
    }

    final void refreshGroups() {
        // Clears first, because loadGroups only adds items.
        groupAdapter.clearItems();
        loadGroups();
        groupAdapter.notifyDataSetChanged();
    }

    final void quitGroup(long groupId) {
        // The dialog and group id go to ExitGroupCallback, and the removal request names the
        // current account's id in that group.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(R.string.processing);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        ExitGroupCallback callback = new ExitGroupCallback(this, loadingDialog, groupId);
        RemoveMemberTask task = new RemoveMemberTask(groupId, AccountManager.getInstance().getId(), callback);
        RequestManager.getInstance().add(this, task.execute());
    }
}
