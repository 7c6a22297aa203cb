/*
 * Shows a paged list of one group's tasks: those of one category, or the archived ones, as chosen
 * by newInstance() or newArchivedInstance(). onCreate() resolves the group and category and, only
 * when that succeeds, builds the adapter, requests the first page and registers for events and
 * member-cache changes. Views are bound later in onCreateView(), so request callbacks check views
 * for null. FirstPageCallback and NextPageCallback fill the adapter and update loadingMore,
 * initialLoadDone and the footer, while task events insert, move or remove single rows.
 * onDestroy() cancels the tagged requests and undoes the registrations.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.event.GroupChangeEvent;
import com.ellerio.xiaokanban.event.TopicChangeEvent;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.GetGroupTasksListener;
import com.ellerio.xiaokanban.net.request.GetGroupTasksTask;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.security.InvalidParameterException;
import java.util.Observable;
import java.util.Observer;

import de.greenrobot.event.EventBus;
import lombok.NonNull;

/**
 * 群组任务列表片段，负责展示群组中的分类和归档任务列表。
 */
public class GroupTaskFragment extends android.support.v4.app.Fragment implements Observer {
    /**
     * Argument keys; a category id and the archived flag are alternatives, and readArguments()
     * checks for the category key first.
     */
    private static final String PARAM_GROUP = "GroupTaskFragment_GROUP";
    private static final String PARAM_CATEGORY = "GroupTaskFragment_CATEGORY";
    private static final String PARAM_ARCHIVED = "GroupTaskFragment_ARCHIVED";

    /**
     * 创建群组分类任务列表的实例，必须指定所在群组ID、分类ID。
     */
    public static GroupTaskFragment newInstance(long groupId, long categoryId) {
        GroupTaskFragment fragment = new GroupTaskFragment();
        Bundle argument = new Bundle();
        argument.putLong(PARAM_GROUP, groupId);
        argument.putLong(PARAM_CATEGORY, categoryId);
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * 创建归档任务列表的实例，参数archived必须为true。
     */
    public static GroupTaskFragment newArchivedInstance(long groupId, boolean archived) {
        // A false flag is refused because readArguments() returns the stored flag as its success
        // value, so false would leave the fragment uninitialised.
        if (!archived) {
            throw new InvalidParameterException("'archived' must be 'true'.");
        }

        GroupTaskFragment fragment = new GroupTaskFragment();
        Bundle argument = new Bundle();
        argument.putLong(PARAM_GROUP, groupId);
        argument.putBoolean(PARAM_ARCHIVED, archived);
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * View fields are null before onCreateView() and after onDestroyView(); the callbacks check
     * them before use.
     */
    PullToRefreshListView listView;
    ProgressBar progressBar;
    /**
     * Created in onCreate() and kept when the view is recreated, so loaded tasks outlive a
     * destroyed view.
     */
    TaskListAdapter adapter;

    Group group;                // null表示未正确初始化
    private Category category;  // null表示是归档任务
    /**
     * When false and initialisation succeeded, category is non-null and used for requests and
     * filtering.
     */
    boolean archived;
    private View footerView;
    /**
     * Changed only through showFooter(); when true, loadNextPage() does nothing.
     */
    private boolean noMoreData;
    /**
     * Prevents overlapping next-page requests; NextPageCallback.onFinish() clears it.
     */
    boolean loadingMore;
    boolean initialLoadDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments don't resolve, the adapter stays null and no request is sent.
        if (readArguments(getArguments())) {
            adapter = createAdapter();
            // Runs before any view exists; showFooter() and the callbacks allow a null listView.
            loadFirstPage();
            EventBus.getDefault().register(this);
            MemberCache.getInstance().addObserver(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_task, container, false);
        bindViews(rootView);
        bindProgressBar(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Callbacks that arrive after this point skip view work; a null footerView makes
        // showFooter() inflate a new footer for the next view.
        progressBar = null;
        listView = null;
        footerView = null;
    }

    @Override
    public void onDestroy() {
        // Cancels every request added under this fragment's hashCode() tag.
        RequestManager.getInstance().cancelAll(hashCode());
        // Undoes both registrations made in onCreate().
        MemberCache.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // The adapter is notified through runOnUiThread; skipped while isAdded() returns false.
        if (observable != null && isAdded() && observable instanceof MemberCache) {
            // 群组成员缓存变化时刷新列表显示
            getActivity().runOnUiThread(new NotifyDataSetChangedRunnable(this));
        }
    }

    /**
     * 订阅群组变更事件处理
     */
    public void onEventMainThread(GroupChangeEvent event) {
        Group eventGroup = event.getGroup();

        // 判断变更的群组是否是当前群组
        if (eventGroup != null && group != null && group.equals(eventGroup)) {
            // 根据变更消息判断是否当前群组进行对应的处理
            switch (event.getAction()) {
                // Only MODIFY replaces the stored group; other actions are ignored.
                case MODIFY:
                    group = eventGroup;
                    break;
            }
        }
    }

    /**
     * 订阅新建、修改、删除任务消息
     */
    public void onEventMainThread(TopicChangeEvent event) {
        Task eventTask = event.getTask();

        // 解析订阅对象task（新增、修改、删除）
        if (eventTask != null) {
            // 根据Event中带的数据，分发处理不同的动作。
            switch (event.getAction()) {
                case MODIFY:
                    // removeById() returns 0 when the task isn't listed. A modified task at
                    // position 3 that still belongs here goes back to 3; a task that newly belongs
                    // here goes to the top; one that no longer belongs is only removed.
                    int pos = adapter.removeById(eventTask.getId());
                    if (belongsHere(eventTask)) {
                        adapter.insert(eventTask, pos);
                    }
                    break;
                case ADD:
                    // New tasks go to the top of the list.
                    if (belongsHere(eventTask)) {
                        adapter.insert(eventTask, 0);
                    }
                    break;
                case REMOVE:
                    if (belongsHere(eventTask)) {
                        adapter.removeById(event.getTask().getId());
                    }
                    break;
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化实例成员。
     *
     * @param bundle 启动类的参数，参数中必须指定所在群组ID和分类ID（或归档标记）。
     * @return 初始化成功返回true，失败时返回false（如指定的群组ID或者分类ID等参数无效）。
     */
    private boolean readArguments(@NonNull Bundle bundle) {
        // getArguments() returns null for a fragment created without arguments, which throws here.
        if (bundle == null) {
            throw new NullPointerException("bundle");
        }

        if (bundle.containsKey(PARAM_GROUP)) {
            long groupId = bundle.getLong(PARAM_GROUP, -1L);
            group = GroupManager.getInstance().findGroup(groupId);

            if (group != null) {
                if (bundle.containsKey(PARAM_CATEGORY)) {
                    long categoryId = bundle.getLong(PARAM_CATEGORY, -1L);
                    // Looked up only among this group's categories, so an id from another group
                    // resolves to null and initialisation fails.
                    category = (Category) IdentifiableUtils.findById(group.getCategories(), categoryId);
                    return category != null;
                } else if (bundle.containsKey(PARAM_ARCHIVED)) {
                    archived = bundle.getBoolean(PARAM_ARCHIVED);
                    // Success equals the stored flag, which newArchivedInstance() only writes as
                    // true.
                    return archived;
                }
            }
        }
        return false;
    }

    /**
     * 绑定View中的控件
     */
    private void bindViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_tasks);
        // The empty view shows while the adapter holds no tasks.
        listView.setEmptyView(findEmptyView(rootView));
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        listView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
        listView.setOnItemClickListener(new TaskItemClickListener(this));

        // ListView可能已加载完成，如切换Fragment。
        if (initialLoadDone) {
            listView.setVisibility(View.VISIBLE);
            // Re-adds the footer to the new list view if the last page had already been reached.
            showFooter(noMoreData);
        }
    }

    /**
     * 初始化数据列表的适配器。
     */
    private TaskListAdapter createAdapter() {
        // Resource 0 is passed because TaskListAdapter.getView() inflates its own row layout.
        return new TaskListAdapter(this, getActivity(), 0);
    }

    /**
     * 数据列表的空白视图，群组分类初始时没有任务，需要显示空白提示。
     */
    private View findEmptyView(View rootView) {
        return rootView.findViewById(R.id.subview_empty_view);
    }

    /**
     * 绑定加载中的ProgressBar，初始状态为显示状态，获取到第一页任务列表后隐藏。
     */
    private void bindProgressBar(View rootView) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // The spinner shows only until the first page has finished.
        progressBar.setVisibility(initialLoadDone ? View.GONE : View.VISIBLE);
    }

    /**
     * 发起第一页的任务请求
     */
    final void loadFirstPage() {
        // Cleared until FirstPageCallback.onFinish() sets it again; showFooter(false) reopens
        // paging and removes any footer.
        initialLoadDone = false;
        showFooter(false);

        GetGroupTasksListener requestListener = new FirstPageCallback(this);
        // Long.MAX_VALUE fills the place where loadNextPage() passes an anchor time, so the first
        // page has no time limit.
        GetGroupTasksTask request = new GetGroupTasksTask(group.getId(), Long.MAX_VALUE, 20L, requestListener);

        // Exactly one filter is applied: archived, or the category resolved in readArguments().
        if (archived) {
            request.withArchived();
        } else {
            request.withCategoryId(category.getId());
        }

        // The hashCode() tag lets onDestroy() cancel this request.
        RequestManager.getInstance().add(hashCode(), request.execute());
    }

    /**
     * 发起获取下一页数据请求
     */
    final void loadNextPage() {
        // Ignores calls once the last page is reached or while a page request is running.
        if (noMoreData || loadingMore) {
            return;
        }
        // Set before the request so that repeated last-item callbacks while scrolling don't start
        // another page.
        loadingMore = true;

        // Pull-from-end mode puts the loading indicator at the bottom; NextPageCallback.onFinish()
        // switches back to pull-from-start.
        listView.setCurrentMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setShowViewWhileRefreshing(true);
        listView.setRefreshing(true);

        // Expects at least one task in the adapter. Archived lists page by archive time, others by
        // categorize time. A last categorize time of 1000 gives anchor 999, leaving that task out.
        long anchorTime = archived ? adapter.getItem(adapter.getCount() - 1).getArchiveTime()
                : adapter.getItem(adapter.getCount() - 1).getCategorizeTime();
        GetGroupTasksListener requestListener = new NextPageCallback(this);
        GetGroupTasksTask request = new GetGroupTasksTask(group.getId(), anchorTime - 1, 20L, requestListener);
        if (archived) {
            request.withArchived();
        } else {
            request.withCategoryId(category.getId());
        }
        RequestManager.getInstance().add(hashCode(), request.execute());
    }

    /**
     * 根据是否没有更多数据显示底部提示文字
     * @param noMoreData 是否没有更多数据了
     */
    void showFooter(boolean noMoreData) {
        // The flag is stored even without a list view, so bindViews() can show the footer later.
        this.noMoreData = noMoreData;

        if (listView != null) {
            if (noMoreData) {
                // The null check keeps the same list from getting a second footer.
                if (footerView == null) {
                    footerView = getActivity().getLayoutInflater().inflate(R.layout.subview_list_view_footer, (ViewGroup) listView.getRefreshableView(), false);
                    listView.getRefreshableView().addFooterView(footerView);
                }
            } else {
                if (footerView != null) {
                    listView.getRefreshableView().removeFooterView(footerView);
                    // Clearing the reference lets a later true call inflate a new footer.
                    footerView = null;
                }
            }
        }
    }

    /**
     * 分类Task和归档任务处理
     */
    private boolean belongsHere(Task task) {
        // 和任务列表的任务判断条件
        boolean result = false;
        // Tasks of any other group never belong here.
        if (group.getId() == task.getGroupId()) {
            // Archived lists accept archived tasks; category lists accept unarchived tasks whose
            // category equals this one.
            if (archived) {
                result = task.isArchived();
            } else {
                result = !task.isArchived() && category.equals(task.getCategory());
            }
        }
        return result;
    }
}
