/*
 * Shows paged search results for one group. newInstance packs the conditions into
 * SearchInGroupArguments, onCreate copies them into fields, and onCreateView builds the list and
 * requests the first page with Long.MAX_VALUE as the start time. Each page is a SearchInGroupTask
 * registered with RequestManager under TAG and answered by a SearchInGroupCallback. Showing the
 * last row calls loadNextPage, which starts just below the last item's update time and does
 * nothing while loading is set or after setFooterVisible(true). The hosting activity must
 * implement DataListener.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.SearchInGroupTask;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.List;

/**
 * 群搜索结果界面。
 */
public class SearchInGroupResultFragment extends DataCacheFragment {

    /**
     * Package-private so ResultBackClickListener can cancel requests under the same tag that
     * loadPage adds them with.
     */
    static final String TAG = "SearchInGroupResultFragment";

    public static SearchInGroupResultFragment newInstance(Context ctx, long groupId, String keyword,
                                                          List<Long> assigneeIds, List<Long> categoryIds,
                                                          List<Long> labelIds, Long deadlineId,
                                                          boolean acceptArchived) {
        // Returns null rather than a fragment when no condition is given, and the archived flag
        // alone does not count, so callers must handle null. validateSearch applies the same rule
        // before submitting.
        if (TextUtils.isEmpty(keyword) && IdentifiableUtils.isEmpty(assigneeIds) &&
                IdentifiableUtils.isEmpty(categoryIds) && IdentifiableUtils.isEmpty(labelIds) &&
                deadlineId == null) {
            return null;
        }

        return (SearchInGroupResultFragment) create(ctx, SearchInGroupResultFragment.class,
                new SearchInGroupArguments(groupId, keyword, assigneeIds, categoryIds, labelIds,
                        deadlineId, acceptArchived));
    }

    // ***********************************************************

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting at attach time makes a host without DataListener fail immediately, with the
            // activity named in the message.
            listener = (DataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCancelListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!loadArguments()) {
            return;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_in_group_result, container, false);
        setupTitle(view);
        setupBack(view);
        setupProgressBar(view);
        setupListView(view);
        // Long.MAX_VALUE puts no upper bound on the start time, so the first page begins at the
        // newest items; later pages pass smaller times.
        loadPage(Long.MAX_VALUE);
        return view;
    }

    // ***********************************************************

    DataListener listener;

    /**
     * 解析传入的参数，成功返回true，失败返回false。
     */
    private boolean loadArguments() {
        // Null when nothing was stored; the condition fields then keep their defaults.
        SearchInGroupArguments args = (SearchInGroupArguments) getData();

        if (args == null) {
            AppLogger.reportEvent(TAG, "parameter not found.");
            return false;
        }

        groupId = args.groupId;
        keyword = args.keyword;
        assigneeIds = args.assigneeIds;
        categoryIds = args.categoryIds;
        labelIds = args.labelIds;
        deadlineId = args.deadlineId;
        acceptArchived = args.acceptArchived;

        return true;
    }

    // ***********************************************************

    // 搜索条件
    private long groupId;
    private String keyword;
    private List<Long> assigneeIds;
    private List<Long> categoryIds;
    private List<Long> labelIds;
    private Long deadlineId;
    private boolean acceptArchived;

    /**
     * Package-private so listener classes such as DoubleTapScrollListener can reach the views and
     * adapter.
     */
    TextView titleView;
    ProgressBar progressBar;
    PullToRefreshListView listView;
    SearchInGroupAdapter adapter;

    private void setupTitle(View view) {
        // Double-tapping the title scrolls the results back to the first row.
        GestureDetector gestureDetector = new GestureDetector(getActivity(), new DoubleTapScrollListener(this));
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setOnTouchListener(new ResultTitleTouchListener(this, gestureDetector));
    }

    private void setupBack(View view) {
        ImageButton backView = (ImageButton) view.findViewById(R.id.ib_back);
        backView.setOnClickListener(new ResultBackClickListener(this));
    }

    private void setupProgressBar(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

    private void setupListView(View view) {
        View emptyView = findEmptyView(view);

        this.adapter = createAdapter();

        this.listView = (PullToRefreshListView) view.findViewById(R.id.lv_result);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        // 设置状态再显示
        listView.setVisibility(View.GONE);

        // 滚动到底端时获取更多内容
        listView.setOnLastItemVisibleListener(new LastItemVisibleListener2(this));

        // 设置点击以显示详情
        listView.setOnItemClickListener(new ResultItemClickListener(this));

        // Hidden right after setEmptyView, so neither the list nor the empty view shows before the
        // first page is handled.
        emptyView.setVisibility(View.GONE);
    }

    private View findEmptyView(View view) {
        return view.findViewById(R.id.subview_empty_view);
    }

    // 创建搜索结果适配器
    private SearchInGroupAdapter createAdapter() {
        return new SearchInGroupAdapter(getActivity(), 0);
    }

    // 远程加载某个时间之前的项目列表
    boolean loading;

    @SuppressWarnings("ConstantConditions")
    private void loadPage(long startTime) {
        // Set before the request is built, so loadNextPage ignores further last-item events while
        // this page is in flight.
        loading = true;

        SearchInGroupCallback callback = new SearchInGroupCallback(this);
        SearchInGroupTask task = new SearchInGroupTask(groupId, startTime, 20L, callback);
        // Only non-empty conditions are set on the task; the archived flag is set every time, true
        // or false.
        if (!TextUtils.isEmpty(keyword)) {
            task.setKeyword(keyword);
        }
        if (! IdentifiableUtils.isEmpty(assigneeIds)) {
            task.setAssigneeIds(assigneeIds);
        }
        if (! IdentifiableUtils.isEmpty(categoryIds)) {
            task.setCategoryIds(categoryIds);
        }
        if (! IdentifiableUtils.isEmpty(labelIds)) {
            task.setLabelIds(labelIds);
        }
        if (deadlineId != null) {
            task.setDeadline(deadlineId);
        }
        task.setAcceptArchived(acceptArchived);

        // Registering under TAG lets ResultBackClickListener cancel every pending page with one
        // call.
        RequestManager.getInstance().add(TAG, task.execute());
    }

    // 加载更多完成标志
    private boolean footerShown;

    // 上拉加载底端视图
    private View footerView;

    final void loadNextPage() {
        // Stops repeated last-item events from starting a second load, and stops paging once
        // setFooterVisible(true) has shown the footer.
        if (footerShown || loading) {
            return;
        }
        // Shows the end-side refreshing view for this load, then disables pulling so the user
        // cannot start another refresh by hand.
        listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setShowViewWhileRefreshing(true);
        listView.setRefreshing(true);
        listView.setCurrentMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter must hold at least one item here. The next page starts one below the last
        // item's update time, e.g. 1000 gives 999, so that item is not fetched again.
        loadPage(adapter.getItem(adapter.getCount() - 1).getUpdateTime() - 1);
    }

    /**
     * Records the state in footerShown, which loadNextPage checks. Showing inflates and adds the
     * footer only once and disables pulling; hiding removes it and drops the reference, so the
     * next show inflates a fresh view.
     */
    void setFooterVisible(boolean visible) {
        footerShown = visible;

        if (visible) {
            if (footerView == null) {
                footerView = getActivity().getLayoutInflater()
                        .inflate(R.layout.subview_list_view_footer, listView.getRefreshableView(), false);
                listView.getRefreshableView().addFooterView(footerView);
            }
            listView.setCurrentMode(PullToRefreshBase.Mode.DISABLED);
        } else if (footerView != null) {
            listView.getRefreshableView().removeFooterView(footerView);
            footerView = null;
        }
    }

}
