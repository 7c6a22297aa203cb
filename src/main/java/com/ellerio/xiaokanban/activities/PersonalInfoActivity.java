/*
 * Shows another member's profile with the tasks assigned to them in a paged pull-to-refresh list,
 * plus editable remarks. start opens nothing for the signed-in user's own id, and the member
 * travels through getPendingData. loadTasks sends paged requests carrying page number and cursor,
 * tagged TAG and cancelled in onDestroy. PersonalInfoLoadCallback, the list listeners and the
 * remark callbacks receive this activity and work on its package-private fields such as tasks,
 * cursor, loading, footerShown and loadType. TopicChangeEvent posts replace or drop matching tasks
 * in tasks.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.dialog.EditNameDialog;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.TopicChangeEvent;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.GetUserTasksRequestBuilder;
import com.ellerio.xiaokanban.net.request.TaskOrder;
import com.ellerio.xiaokanban.net.request.TaskType;
import com.ellerio.xiaokanban.net.request.UpdateUserRemarksBuilder;
import com.ellerio.xiaokanban.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import lombok.NonNull;

public class PersonalInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "PersonalInfoActivity";
    private static final int LOAD_TYPE_LOAD_MORE = 1;
    private static final int LOAD_TYPE_INIT = 0;
    /**
     * Page size sent with every task request.
     */
    private static final long PAGE_CAPCITY = 30;
    /**
     * One-based page number, raised by one for each load-more request.
     */
    private long page = 1;
    /**
     * Reset to Long.MAX_VALUE on every load that is not load-more.
     */
    long cursor;
    Member member;
    private TextView nameText;
    TextView remarksText;
    ProgressBar remarksProgress;
    PullToRefreshListView listView;
    PersonalTaskAdapter adapter;
    boolean footerShown;
    // 当前加载方式
    int loadType;
    List<Task> tasks = new ArrayList<>();
    private View footerView;
    // 当前正在加载中
    boolean loading;
    private TextView countText;

    public static void start(Context context, @NonNull Member member) {
        if (member == null) {
            throw new NullPointerException("member");
        }

        // For the signed-in user's own id the call silently does nothing.
        if (member.getId() != AccountManager.getInstance().getUserId()) {
            startWithData(context, PersonalInfoActivity.class, member);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before setContentView and before registering with EventBus when no member was
        // handed over.
        if (!parseMember()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_personal_info);
        setHomeAsUpEnabled(true);
        // Registered before views exist, so events rely on adapter and tasks being set up in the
        // steps right after.
        EventBus.getDefault().register(this);

        bindCountText();
        bindAvatar();
        bindName();
        bindRemarks();
        bindRemarksProgress();
        setupList();
        bindDisplayName();

        loadType = LOAD_TYPE_INIT;
        loadTasks(true);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests under TAG so their callbacks do not act on a destroyed
        // activity.
        RequestManager.getInstance().cancelAll(TAG);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean parseMember() {
        Object extra = getPendingData();
        if (extra == null) {
            return false;
        } else {
            // Assumes the pending data is a Member; any other type throws ClassCastException.
            member = (Member) extra;
            return true;
        }
    }

    private void bindCountText() {
        countText = (TextView) findViewById(R.id.tv_count);
    }

    private void bindAvatar() {
        ImageView avatarImage = (ImageView) findViewById(R.id.civ_avatar);
        ImageLoader.getInstance().displayMember(member.getAvatarUrl(), avatarImage);
    }

    private void bindName() {
        nameText = (TextView) findViewById(R.id.tv_name);
        bindNameSuffix();
    }

    private void bindRemarks() {
        remarksText = (TextView) findViewById(R.id.tv_set_remarks);
        remarksText.setOnClickListener(new PersonalInfoClickListener(this));
    }

    private void bindRemarksProgress() {
        remarksProgress = (ProgressBar) findViewById(R.id.pb_set_remarks);
    }

    private void setupList() {
        listView = (PullToRefreshListView) findViewById(R.id.tv_tasks);
        adapter = new PersonalTaskAdapter(PersonalInfoActivity.this);
        listView.setAdapter(adapter);

        loadType = LOAD_TYPE_INIT;
        listView.setOnLastItemVisibleListener(new PersonalInfoRefreshListener(this));
        listView.setOnRefreshListener(new PersonalInfoLoadListener(this));
        listView.setOnItemClickListener(this);
    }

    public void onEventMainThread(TopicChangeEvent event) {
        switch (event.getAction()) {
            case MODIFY:
            case REMOVE:
                updateTask(event);
                break;
        }
        // The adapter is refreshed after every event, including actions that changed nothing.
        adapter.notifyDataSetChanged();
    }

    final void bindDisplayName() {
        TextView displayNameText = (TextView) findViewById(R.id.tv_display_name);
        displayNameText.setText(member.getDisplayName());
    }

    final void bindNameSuffix() {
        // The real name shows in parentheses only when remarks are set; with no remarks the line
        // is hidden.
        if (!TextUtils.isEmpty(member.getRemarks())) {
            nameText.setText("(" + member.getName() + ")");
            nameText.setVisibility(View.VISIBLE);
        } else {
            nameText.setVisibility(View.GONE);
        }
    }

    /**
     * Acts on the first task with the same id: REMOVE deletes it, MODIFY puts the new task at the
     * same index so order is kept, e.g. ids [7, 9, 12] with MODIFY of 9 replace index 1. A task
     * not in the list is ignored.
     */
    private void updateTask(TopicChangeEvent event) {
        Task task = event.getTask();
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getId() == task.getId()) {
                if (event.getAction() == ChangeAction.MODIFY || event.getAction() == ChangeAction.REMOVE) {
                    tasks.remove(i);
                    if (event.getAction() == ChangeAction.MODIFY) {
                        tasks.add(i, task);
                    }
                }
                break;
            }
        }
    }

    // 加载指派给该成员的主题，加载更多时取下一页
    void loadTasks(boolean isInit) {
        // Set before the request is queued, marking a load as in progress.
        loading = true;
        // Load-more goes from page n to n + 1 and keeps the cursor; any other load starts again at
        // page 1 with cursor Long.MAX_VALUE.
        if (loadType == LOAD_TYPE_LOAD_MORE) {
            page += 1;
        } else {
            cursor = Long.MAX_VALUE;
            page = 1;
        }
        PersonalInfoLoadCallback callback = new PersonalInfoLoadCallback(this, isInit);
        GetUserTasksRequestBuilder builder = new GetUserTasksRequestBuilder(PAGE_CAPCITY, page, cursor, TaskOrder.UPDATE_TIME, callback)
                .setType(TaskType.ASSIGNED_TO_HIM)
                .setUserId(member.getId());
        RequestManager.getInstance().add(TAG, builder.execute());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Items that are null are ignored rather than opened.
        Task task = (Task) adapterView.getAdapter().getItem(i);
        if (task != null) {
            TaskActivity.startWithTask(this, task, null);
        }
    }

    final void showRemarksDialog() {
        String originalRemarks = member.getRemarks();

        // The dialog hint shows the current remarks, or the member's name when none are set.
        String hint = TextUtils.isEmpty(originalRemarks) ? member.getName() : originalRemarks;
        PersonalInfoTextCallback callback = new PersonalInfoTextCallback(this);
        EditNameDialog dialog = new EditNameDialog(this, null, hint, 100, callback);
        dialog.show();
    }

    /**
     * The footer is inflated once and reused while shown; hiding it removes it and drops the
     * reference, so the next show inflates a fresh one.
     */
    void setFooterVisible(boolean visible) {
        footerShown = visible;

        if (visible) {
            if (footerView == null) {
                footerView = getLayoutInflater().inflate(R.layout.subview_list_view_footer,
                        (ViewGroup) listView.getRefreshableView(), false);
            }
            listView.getRefreshableView().addFooterView(footerView);
        } else {
            if (footerView != null) {
                listView.getRefreshableView().removeFooterView(footerView);
                footerView = null;
            }
        }
    }

    /**
     * The remarks label is swapped for a progress spinner while the save runs; RemarkSaveCallback
     * holds the new remarks.
     */
    void setRemarks(String remarks) {
        remarksText.setVisibility(View.GONE);
        remarksProgress.setVisibility(View.VISIBLE);

        RemarkSaveCallback callback = new RemarkSaveCallback(this, remarks);
        UpdateUserRemarksBuilder builder = new UpdateUserRemarksBuilder(member.getId(), remarks, callback);
        RequestManager.getInstance().add(TAG, builder.execute());
    }
}
