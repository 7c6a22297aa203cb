/*
 * Lists the files of one group in a pull-to-refresh list; the group id is read from pending data,
 * and onCreate finishes when it is missing. loadFiles sends GetGroupFilesTask with a creator
 * filter, cursor and count, registered with RequestManager under this activity, and
 * GroupFilesLoadCallback gets the result along with the prepend and showLoading flags. Listeners
 * built with this activity handle item clicks, reaching the last item, and pull refresh. onDestroy
 * cancels the requests registered for the activity.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.FileInfo;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.GetGroupFilesTask;
import com.ellerio.xiaokanban.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队文件列表 activity.
 */
public class GroupFilesActivity extends BaseActivity {

    PullToRefreshListView listView;
    GroupFilesAdapter adapter = new GroupFilesAdapter(this);

    List<FileInfo> files = new ArrayList<FileInfo>();
    /**
     * Set true each time a load starts; footerVisible mirrors the last value given to
     * setFooterVisible.
     */
    boolean loadingMore = false;
    boolean footerVisible = false;

    private long groupId;
    private View footerView;

    /**
     * The group id travels as pending data and must be a Long. readPendingData casts it and finishes
     * the activity when it is absent.
     */
    public static void start(Context context, long groupId) {
        startWithData(context, GroupFilesActivity.class, groupId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_files);

        if (!readPendingData()) {
            finish();
            return;
        }

        setHomeAsUpEnabled(true);

        initViews();
        // First load: creator 0, cursor Long.MAX_VALUE, 30 files, prepending with the loading
        // state shown.
        loadFiles(0, Long.MAX_VALUE, 30, true, true);
    }

    @Override
    protected void onDestroy() {
        // loadFiles registers each request with this activity as its key, so this cancels those
        // requests.
        RequestManager.getInstance().cancelAll(this);
        super.onDestroy();
    }

    private boolean readPendingData() {
        // A pending value that is not a Long throws ClassCastException here instead of returning
        // false.
        Long pendingData = (Long) getPendingData();
        if (pendingData == null) {
            AppLogger.reportEvent("GroupFilesActivity", "parameter not found.");
            return false;
        }
        groupId = pendingData;
        return true;
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_files);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GroupFilesItemClickListener(this));
        listView.setOnLastItemVisibleListener(new GroupFilesRefreshListener(this));
        listView.setOnRefreshListener(new GroupFilesPullListener(this));
    }

    void loadFiles(long creatorId, long cursor, long count, boolean prepend, boolean showLoading) {
        loadingMore = true;
        // The footer is removed before every request.
        setFooterVisible(false);

        GroupFilesLoadCallback callback = new GroupFilesLoadCallback(this, prepend, showLoading);
        GetGroupFilesTask task = new GetGroupFilesTask(callback, groupId, creatorId, cursor, count);
        RequestManager.getInstance().add(this, task.execute());
    }

    void setFooterVisible(boolean visible) {
        footerVisible = visible;
        if (visible) {
            if (footerView == null) {
                // Inflated lazily against the list's inner view and dropped on hide, so each show
                // after a hide inflates a new footer.
                footerView = getLayoutInflater().inflate(R.layout.subview_list_view_footer, listView.getRefreshableView(), false);
            }
            listView.getRefreshableView().addFooterView(footerView);
        } else {
            if (footerView != null) {
                listView.getRefreshableView().removeFooterView(footerView);
                footerView = null;
            }
        }
    }
}
