/*
 * Lists tasks of type ASSIGNED_FROM_HIM for the current account id, fetched 50 per page in
 * update-time order, in an XListView with pull-to-refresh and load-more. loadMode tells
 * loadAssignments how to build the request: 0 for the first load, 2 for a refresh and 1 for the
 * next page. finishLoading later reads the same mode to stop the matching spinner. Requests are
 * tagged with the class-name string, which onDestroy uses to cancel them. EventBus task edits and
 * removals change the list in place, and MemberCache changes post a refresh runnable to the UI
 * thread.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.event.TopicChangeEvent;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.GetUserTasksRequestBuilder;
import com.ellerio.xiaokanban.net.request.TaskOrder;
import com.ellerio.xiaokanban.net.request.TaskType;
import com.ellerio.xiaokanban.views.XListView;
import com.ellerio.xiaokanban.views.XListViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import de.greenrobot.event.EventBus;

public class MyAssignmentActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListViewListener, Observer {

    ProgressBar progressBar;
    AssignmentAdapter adapter;
    /**
     * finishLoading turns load-more off when this is 0. maxUpdateTime goes back to Long.MAX_VALUE
     * on every load that is not load-more.
     */
    long remainingCount;
    long maxUpdateTime;
    int loadMode;
    List<Task> assignments;
    private View emptyView;
    private XListView listView;
    /**
     * A 1-based page number; load-more increments it before sending, so the first load-more asks
     * for page 2.
     */
    private long page = 1;

    public MyAssignmentActivity() {
        assignments = new ArrayList<Task>();
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyAssignmentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setProgressBarIndeterminateVisibility(false);

        setContentView(R.layout.activity_my_assignment);
        setHomeAsUpEnabled(true);
        initProgressBar();
        initEmptyView();
        createAdapter();
        initListView();

        loadMode = 0;
        loadAssignments();
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        MemberCache.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        RequestManager.getInstance().cancelAll("MyAssignmentActivity");
        MemberCache.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemCLick, int position, long id) {
        // Takes the task from the adapter and passes null as the comment id.
        TaskActivity.startWithTask(this, (Task) parent.getAdapter().getItem(position), null);
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        loadAssignments();
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        loadAssignments();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable != null && observable instanceof MemberCache) {
            runOnUiThread(new AssignmentRefreshRunnable(this));
        }
    }

    /**
     * EventBus calls this on the main thread by its method-name convention. Actions other than
     * MODIFY and REMOVE change no data but still recompute visibility and notify the adapter.
     */
    public void onEventMainThread(TopicChangeEvent event) {
        Task changeTask = event.getTask();
        switch (event.getAction()) {
            case MODIFY:
                replaceAssignment(changeTask);
                break;
            case REMOVE:
                removeAssignment(changeTask);
                break;
        }
        listView.setVisibility(adapter.getCount() != 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(adapter.getCount() != 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void createAdapter() {
        adapter = new AssignmentAdapter(this, assignments);
    }

    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void initEmptyView() {
        emptyView = findViewById(R.id.subview_empty_view);
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.xlistView);
        listView.setPullRefreshEnable(true);
        // Load-more stays off, and the list stays hidden, until finishLoading runs.
        listView.updatePullLoadEnable(false, true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
    }

    private void replaceAssignment(Task task) {
        for (int i = 0; i < assignments.size(); ++i) {
            // Replaces only the first task with a matching id; a task not in the list is ignored.
            if (assignments.get(i).getId() == task.getId()) {
                assignments.set(i, task);
                break;
            }
        }
    }

    private void removeAssignment(Task task) {
        for (Task assignment : assignments) {
            if (assignment.getId() == task.getId()) {
                // Breaking right after remove keeps the for-each iterator from advancing over the
                // changed list, which would throw ConcurrentModificationException.
                assignments.remove(assignment);
                break;
            }
        }
    }

    private void loadAssignments() {
        // Example: the first load asks for page 1 and two load-mores ask for pages 2 and 3. A
        // refresh goes back to page 1.
        if (loadMode == 1) {
            page += 1;
        } else {
            maxUpdateTime = Long.MAX_VALUE;
            page = 1;
        }
        AssignmentLoadCallback loadCallback = new AssignmentLoadCallback(this);
        GetUserTasksRequestBuilder builder = new GetUserTasksRequestBuilder(50, page, maxUpdateTime, TaskOrder.UPDATE_TIME, loadCallback)
                .setType(TaskType.ASSIGNED_FROM_HIM)
                .setUserId(AccountManager.getInstance().getId());
        RequestManager.getInstance().add("MyAssignmentActivity", builder.execute());
    }

    final void finishLoading() {
        // Mode 0, the first load, stops neither spinner.
        if (loadMode == 1) {
            listView.stopLoadMore();
        } else if (loadMode == 2) {
            listView.stopRefresh();
        }
        if (remainingCount == 0) {
            listView.setPullLoadEnable(false);
            listView.updateFooter();
        } else {
            listView.setPullLoadEnable(true);
        }
        listView.setVisibility(adapter.getCount() != 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(adapter.getCount() != 0 ? View.GONE : View.VISIBLE);
    }

    final Context getContext() {
        return this;
    }

}
