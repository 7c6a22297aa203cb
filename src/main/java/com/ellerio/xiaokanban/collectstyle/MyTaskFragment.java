/*
 * Shows the tasks assigned to the current user in pages of 50, with a sort menu, a category filter
 * and a new-task entry in a custom action bar. Loads start from reloadTasks, a GroupSyncStartEvent
 * or loadMoreTasks. Each one resets or advances pageNumber and nextCursor and sends a GetUserTasks
 * request whose callback fills taskAdapter. Local edits arrive as TopicChangeEvents on EventBus
 * and are applied to the adapter in place, while a MemberCache change only triggers a redraw. The
 * views and registrations created in onCreateView are released in onDestroyView, after which
 * listView is null.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.activities.CategoryList;
import com.ellerio.xiaokanban.activities.SelectGroupActivity;
import com.ellerio.xiaokanban.activities.TopicCreateResult;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.GroupSyncStartEvent;
import com.ellerio.xiaokanban.event.TopicChangeEvent;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.GetUserTasksRequestBuilder;
import com.ellerio.xiaokanban.net.request.TaskOrder;
import com.ellerio.xiaokanban.net.request.TaskType;
import com.ellerio.xiaokanban.net.request.UpdateUserSettingsBuilder;
import com.ellerio.xiaokanban.net.request.UpdateUserSettingsRequest;
import com.ellerio.xiaokanban.popup.OptionMenu;
import com.ellerio.xiaokanban.listener.ViewProvider;
import com.ellerio.xiaokanban.utils.DimenUtils;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import de.greenrobot.event.EventBus;

/**
 * 我的任务列表界面。
 */
public class MyTaskFragment extends DataCacheFragment implements ViewProvider, Observer {

    /**
     * The order must match the titles that showSortMenu builds, because the index that
     * initOrderButton finds here becomes sortIndex, the highlighted menu row.
     */
    private static SortOption[] sortOptions = new SortOption[]{
        new SortOption("发布时间", TaskOrder.CREATE_TIME),
        new SortOption("看板名称", TaskOrder.GROUP),
        new SortOption("截止时间", TaskOrder.DEADLINE),
        new SortOption("最近更新", TaskOrder.UPDATE_TIME)
    };

    PullToRefreshListView listView;
    TaskAdapter taskAdapter;
    ProgressBar progressBar;
    /**
     * When set, the fragment refreshes on becoming visible, but only if the last refresh is stale.
     */
    boolean pendingRefresh;
    /**
     * Paging cursor sent with each request. It is Long.MAX_VALUE for a first page and afterwards
     * the end time of the last page received, as stored by TaskListCallback.
     */
    long nextCursor;
    int sortIndex;
    /**
     * Static, so every instance shares it; isRefreshStale measures the age of the last refresh
     * from it.
     */
    static long lastRefreshTime;

    private View footerView;
    /**
     * True once the server reports no remaining tasks. While it is set, loadMoreTasks does
     * nothing.
     */
    private boolean footerVisible;
    private TextView titleView;
    private LinearLayout actionBarView;
    /**
     * One-based page index: full reloads reset it to 1, and it is incremented before each
     * load-more request.
     */
    private long pageNumber = 1;
    TaskOrder sortField = TaskOrder.CREATE_TIME;
    /**
     * Prevents a second load-more while one is in flight; TaskListCallback.onFinish clears it.
     */
    boolean loadingMore;


    public static MyTaskFragment newInstance() {
        MyTaskFragment frag = new MyTaskFragment();
        return frag;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    /**
     * The registrations made here are undone in onDestroyView().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_task, container, false);
        initActionBar(inflater);
        initListView(root);
        initProgressBar(root);
        // Sticky registration also delivers any sticky event already posted for the handled event
        // types right away.
        EventBus.getDefault().registerSticky(this);
        MemberCache.getInstance().addObserver(this);
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only when all three conditions hold: a refresh is pending, the page just
        // became visible and the last refresh is more than five minutes old.
        if (pendingRefresh && isVisibleToUser && isRefreshStale()) {
            refreshFromStart();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for both request codes.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // GroupSelectCallback passes code 1 when it opens the publish screen.
            case 1: // new task published
                onAddResult(data);
                break;
            case 2: // task filter chosen
                onFilterResult(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The views are dropped first, so late callbacks find listView null and skip their view
        // work. Requests queued with this fragment are then cancelled.
        listView = null;
        footerView = null;
        RequestManager.getInstance().cancelAll(this);
        MemberCache.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable observable, Object data) {
        // The redraw is posted with runOnUiThread because adapter changes belong on the UI thread.
        // The isAdded check keeps getActivity from being null.
        if (null != observable && isAdded() && observable instanceof MemberCache) {
            getActivity().runOnUiThread(new NotifyDataRunnable(this));
        }
    }

    @Override
    public View getActionBarView() {
        return actionBarView;
    }

    public void onEventMainThread(GroupSyncStartEvent event) {
        // Same reset as reloadTasks, but it uses the saved account order, HIGH priority and
        // TaskListLoadCallback.
        pageNumber = 1;
        nextCursor = Long.MAX_VALUE;
        setFooterVisible(false);
        TaskListLoadCallback callback = new TaskListLoadCallback(this);
        GetUserTasksRequestBuilder builder = new GetUserTasksRequestBuilder(50L, pageNumber, nextCursor, AccountManager.getInstance().getTaskOrder(), callback).setType(TaskType.ASSIGNED_TO_HIM).setPriority(Request.Priority.HIGH);
        RequestManager.getInstance().add(this, builder.execute());
    }

    /**
     * Only tasks whose assignee is the current user touch the list. Any other task returns before
     * notifyDataSetChanged.
     */
    public void onEventMainThread(TopicChangeEvent event) {
        com.ellerio.xiaokanban.model.Task task = event.getTask();
        switch (event.getAction()) {
            case ADD:
                if (isAssignedToMe(task)) {
                    // A new task goes in at the top and is then sorted into place by the current
                    // sort field.
                    taskAdapter.insert(task, 0);
                    taskAdapter.sort(createComparator());
                }
                else {
                    return;
                }
                break;
            case MODIFY:
                // The old row is removed first so the task is not listed twice. An unarchived task
                // goes back at the old position and is then re-sorted, and an archived one leaves
                // the list.
                int position = taskAdapter.removeById(task.getId());
                if (isAssignedToMe(task)) {
                    if (task.isArchived()) {
                        taskAdapter.remove(task);
                    }
                    else {
                        taskAdapter.insert(task, position);
                        taskAdapter.sort(createComparator());
                    }
                }
                else {
                    return;
                }
                break;
            case REMOVE:
                if (isAssignedToMe(task)) {
                    taskAdapter.remove(task);
                }
                else {
                    return;
                }
                break;
            default:
                break;
        }
        taskAdapter.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    private void initActionBar(LayoutInflater inflater) {
        // Inflated with no parent; getActionBarView returns it so the caller can place it.
        actionBarView = (LinearLayout) inflater.inflate(R.layout.actionbar_my_task, null);
        initOrderButton(actionBarView);
        initTitle(actionBarView);
        initNewTaskButton(actionBarView);
    }

    private void initListView(View parent) {
        listView = (PullToRefreshListView) parent.findViewById(R.id.lv_tasks);
        taskAdapter = createAdapter();
        listView.setAdapter(taskAdapter);
        listView.setEmptyView(createEmptyView());
        listView.setOnItemClickListener(new TaskItemClickListener2(this));
        listView.setOnRefreshListener(new PullDownRefreshListener(this));
        listView.setOnLastItemVisibleListener(new PullUpRefreshListener(this));
    }

    private TaskAdapter createAdapter() {
        TaskAdapter adapter = new TaskAdapter(this, getActivity(), R.layout.item_my_task);
        adapter.setActivity(getActivity());
        return adapter;
    }

    private View createEmptyView() {
        // listView serves only as the parent for layout parameters, so this must run after
        // initListView has assigned listView.
        return LayoutInflater.from(getActivity()).inflate(R.layout.subview_my_task_empty_view, listView, false);
    }

    private void initProgressBar(View parent) {
        progressBar = (ProgressBar) parent.findViewById(R.id.progress_bar);
    }

    final void refreshFromStart() {
        // The start mode is set first so the refresh shows at the top of the list, not at the end
        // as with loadMoreTasks.
        listView.setCurrentMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setShowViewWhileRefreshing(true);
        listView.setRefreshing();
    }

    private void initTitle(View root) {
        titleView = (TextView) root.findViewById(R.id.tv_title);
        updateTitle();
    }

    private void initNewTaskButton(View root) {
        ImageButton newTaskButton = (ImageButton) root.findViewById(R.id.ib_new_task);
        newTaskButton.setOnClickListener(new SortButtonClickListener(this));
    }

    private Button initOrderButton(View root) {
        Button orderButton = (Button) root.findViewById(R.id.btn_order);
        // Finds the option that matches the account's saved order, sets the button label and syncs
        // sortIndex and sortField. With no match, the label stays as in the layout and the
        // defaults remain (index 0, CREATE_TIME).
        for(int i = 0; i < sortOptions.length; i++) {
            if(AccountManager.getInstance().getTaskOrder() == sortOptions[i].getSortField()) {
                orderButton.setText(sortOptions[i].getLabel());
                sortIndex = i;
                sortField = sortOptions[i].getSortField();
                break;
            }
        }
        orderButton.setOnClickListener(new SortOptionButtonClickListener(this));
        return orderButton;
    }

    final void updateTitle() {
        // An empty selection means no filter and shows the plain task title. FilterSaveCallback
        // calls this after it stores new ids.
        if (Settings.getInstance().getSelectedIds().isEmpty()) {
            titleView.setText(getString(R.string.task));
        }
        else {
            titleView.setText(getString(R.string.filtered));
        }
    }

    void showSortMenu(Button sender) {
        // Returns early when detached, since getString and getActivity need an attached fragment.
        if (!isAdded()) {
            return;
        }
        String[] titles = new String[]{
            getString(R.string.create_time),
            getString(R.string.group_name),
            getString(R.string.deadline),
            getString(R.string.update_recently)
        };
        Activity activity = getActivity();
        OptionMenu optionMenu = new OptionMenu(activity, titles);
        SortMenuItemClickListener clickListener = new SortMenuItemClickListener(this, titles, sender, optionMenu);
        optionMenu.setMenuWidth(DimenUtils.dpToPx(activity, 145f))
                .setMenuBackground(activity.getResources().getDrawable(R.drawable.bg_my_task_sort_task))
                .setItemClickListener(clickListener)
                .setIndent(DimenUtils.dpToPx(activity, 25f))
                .setAnchor(sender)
                .highlightItem(sortIndex, R.color.text_link)
                .setOffset(DimenUtils.dpToPx(activity, -50f), DimenUtils.dpToPx(activity, -0.5f))
                .show();

    }

    void showAddMenu(View sender) {
        if (!isAdded()) {
            return;
        }
        int[] icons = new int[]{R.drawable.ic_publish_task,R.drawable.ic_filter_task};
        String[] titles = new String[]{getString(R.string.new_task), getString(R.string.filter_task)};
        android.support.v4.app.FragmentActivity activity = getActivity();
        OptionMenu optionMenu = new OptionMenu(activity, icons, titles);
        GroupMenuItemClickListener clickListener = new GroupMenuItemClickListener(this,optionMenu);
        optionMenu.setMenuWidth(DimenUtils.dpToPx(activity, 145f)).setMenuBackground(getResources().getDrawable(R.drawable.bg_top_bar_menu)).setCenterText(true).setOffset(0, DimenUtils.dpToPx(activity, -5f)).setItemClickListener(clickListener).setAnchor(sender).show();
    }

    /**
     * A task with no assignee never counts as assigned.
     */
    private boolean isAssignedToMe(com.ellerio.xiaokanban.model.Task task) {
        return task.getAssignee()!= null && task.getAssignee().getId() == AccountManager.getInstance().getUserId();
    }

    void reloadTasks(TaskOrder taskOrder) {
        // A full reload goes back to page 1, sets the cursor to Long.MAX_VALUE and hides the end
        // footer, so a later scroll to the bottom can page again.
        pageNumber = 1;
        nextCursor = Long.MAX_VALUE;
        setFooterVisible(false);
        TaskListRefreshCallback callback = new TaskListRefreshCallback(this);
        GetUserTasksRequestBuilder builder = new GetUserTasksRequestBuilder(50L, pageNumber, nextCursor, taskOrder, callback).setType(TaskType.ASSIGNED_TO_HIM);
        RequestManager.getInstance().add(this, builder.execute());
    }

    void loadMoreTasks(TaskOrder taskOrder) {
        // Ignored while the end footer shows or another page is loading. Otherwise pageNumber is
        // increased before sending, for example from 1 to 2 for the second page.
        if (footerVisible || loadingMore) {
            return;
        }
        loadingMore = true;
        pageNumber++;
        listView.setCurrentMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setShowViewWhileRefreshing(true);
        listView.setRefreshing(true);
        TaskListCallback callback = new TaskListCallback(this);
        // Sends the cursor left by the previous page, so the results continue from where that page
        // ended.
        GetUserTasksRequestBuilder builder = new GetUserTasksRequestBuilder(50L, pageNumber, nextCursor, taskOrder, callback).setType(TaskType.ASSIGNED_TO_HIM);
        RequestManager.getInstance().add(this, builder.execute());
    }

    void setFooterVisible(boolean value) {
        // The flag is stored even when there is no list, so loadMoreTasks still sees it after the
        // views are gone.
        footerVisible = value;
        if (listView == null) {
            return;
        }
        if (value) {
            // At most one footer is ever added: a second true call finds footerView already set,
            // and false removes the footer and clears the reference.
            if (footerView == null) {
                footerView = getActivity().getLayoutInflater().inflate(R.layout.subview_list_view_footer, getListView(), false);
                getListView().addFooterView(footerView);
            }
        }
        else {
            if (footerView != null) {
                getListView().removeFooterView(footerView);
                footerView = null;
            }
        }
    }

    final void selectGroup() {
        // The chosen group opens the publish screen, whose result returns here as request code 1.
        SelectGroupActivity.startForFragment(this, "选择看板", new GroupSelectCallback(this));
    }

    private boolean isRefreshStale() {
        // 当前时间与上次刷新时间大于5分钟认为是过期的
        return System.currentTimeMillis() - lastRefreshTime > (1000 * 60 * 5);
    }

    private void onAddResult(Intent data) {
        Object obj = readIntentData(data);
        if (obj != null && obj instanceof TopicCreateResult) {
            TopicCreateResult result = (TopicCreateResult) obj;
            if (result.getTask() != null) {
                // 只有任务创建成功，才发通知。
                EventBus.getDefault().post(new TopicChangeEvent(ChangeAction.ADD, result.getTask()));
                // On the main thread, post calls onEventMainThread directly, so the list already
                // holds the new task when it jumps to the first row.
                listView.getRefreshableView().setSelection(0);
            }
        }
    }

    private void onFilterResult(Intent data) {
        Object obj = readIntentData(data);
        if (obj == null || (!(obj instanceof CategoryList))) {
            return;
        }
        CategoryList categoryList = (CategoryList) obj;
        // These ids are compared with the stored selection below. Settings itself is updated only
        // after the server accepts the change, in FilterSaveCallback.
        final List<Long> selectedCategoryIds = IdentifiableUtils.toIdList(categoryList.getCategories());
        Settings settings = Settings.getInstance();
        // if nothing changed, just return
        if (IdentifiableUtils.isEqual(settings.getSelectedIds(), selectedCategoryIds)) {
            return;
        }

        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        FilterSaveCallback callback = new FilterSaveCallback(this, selectedCategoryIds, loadingDialog);
        // The request is built before the dialog's listener, so that cancelling the dialog can
        // cancel this request.
        UpdateUserSettingsRequest request = (UpdateUserSettingsRequest) new UpdateUserSettingsBuilder(callback).setUnwantedCategories(selectedCategoryIds).execute();
        FilterDialogListener listener = new FilterDialogListener(this, request);
        loadingDialog.setCancelListener(listener, true);
        loadingDialog.show();
        // Queued with this fragment, so the cancelAll(this) in onDestroyView also covers it.
        RequestManager.getInstance().add(this, request);
    }

    private Comparator<com.ellerio.xiaokanban.model.Task> createComparator() {
        // Picks the comparator for the current sortField, which the ADD and MODIFY handlers use to
        // re-sort the adapter. Any other field falls back to creation time.
        switch (sortField) {
            case CREATE_TIME:
                return new CreateTimeComparator(this);
            case UPDATE_TIME:
                return new ModifiedTimeComparator(this);
            case GROUP:
                return new UpdateTimeComparator(this);
            case DEADLINE:
                return new DeadlineComparator(this);
        }
        return new CreateTimeComparator(this);
    }

    /**
     * Returns null once onDestroyView() has cleared listView.
     */
    private ListView getListView() {
        return null == listView ? null : listView.getRefreshableView();
    }
}
