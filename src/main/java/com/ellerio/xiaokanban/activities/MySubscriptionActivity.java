/*
 * Shows the signed-in user's subscribed topics in a pull-to-refresh list. The first load and
 * pull-down refresh both fetch from cursor Long.MAX_VALUE through loadSubscriptions, while pull-up
 * fetches from mPageCursor through loadMoreSubscriptions. Each request is queued under TAG with
 * RequestManager and answered by a callback object that holds this activity. mLoadType records
 * which gesture started the request so updateLoadState knows which indicator to stop.
 * TopicChangeEvent posts from EventBus patch the adapter in place, and both paths switch between
 * the list and the empty view by adapter count.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.event.TopicChangeEvent;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.SubscriptionWrapper;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.GetSubscriptionListRequestBuilder;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.views.XListView;
import com.ellerio.xiaokanban.views.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 我的主题订阅。
 */
public class MySubscriptionActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, XListViewListener {

    private static final String TAG = "MySubscriptionActivity";

    /**
     * Page size sent with every subscription request, first page or next page alike.
     */
    private static final int SUBSCRIPTION_PAGE_CAPACITY = 30;

    /**
     * LOAD_TYPE_DEFAULT marks the first load from onCreate, for which updateLoadState stops
     * neither the refresh nor the load-more indicator.
     */
    private static final int LOAD_TYPE_DEFAULT = 0;
    private static final int LOAD_TYPE_LOAD_MORE = 1;
    private static final int LOAD_TYPE_SHOW_START_PAGE = 2;

    private XListView mListView;
    private ProgressBar mProgressBar;
    private View mEmptyView;

    SubscriptionAdapter mAdapter;
    int mLoadType;
    /**
     * Cursor for the next page, starting at Long.MAX_VALUE; only loadMoreSubscriptions passes it,
     * while first-page loads always send Long.MAX_VALUE directly.
     */
    long mPageCursor = Long.MAX_VALUE;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MySubscriptionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 开启标题栏上的Indeterminate模式，这样ActionBar可以在请求数据时显示进度条。
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Hidden at start; the window feature above must be requested before setContentView, which
        // Android rejects once content has been added.
        setProgressBarIndeterminateVisibility(false);

        setContentView(R.layout.activity_my_subscription);
        setHomeAsUpEnabled(true);

        bindProgressBar();

        // The adapter must exist before initListView hands it to the list, and the empty view must
        // be bound before any event or response toggles it.
        initAdapter();
        bindEmptyView();
        initListView();

        // 获取订阅列表
        mLoadType = LOAD_TYPE_DEFAULT;
        loadSubscriptions();

        // Registered only after every view is bound, because onEventMainThread reads mAdapter,
        // mListView and mEmptyView.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to a destroyed activity that it would
        // otherwise keep referenced.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * 用户取消订阅、订阅新主题、主题数据有变化时，收到该通知
     *
     * @param event 变化主题
     */
    public void onEventMainThread(TopicChangeEvent event) {
        Task topic = event.getTask();

        // Only MODIFY and REMOVE change the adapter; any other action leaves it as is, but
        // visibility below is still recomputed.
        switch (event.getAction()) {
            case MODIFY:
                mAdapter.refreshTask(topic);
                break;
            case REMOVE:
                mAdapter.removeTask(topic);
                break;
        }

        // Shows the list when at least one topic remains, otherwise the empty view, e.g. removing
        // the last topic switches to the empty view.
        mListView.setVisibility(mAdapter.getCount() != 0 ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(mAdapter.getCount() != 0 ? View.GONE : View.VISIBLE);
    }

    private void bindProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void bindEmptyView() {
        mEmptyView = findViewById(R.id.subview_empty_view);
    }

    private void initAdapter() {
        mAdapter = new SubscriptionAdapter(this, this, R.layout.item_subscription);
    }

    private void initListView() {
        mListView = (XListView) findViewById(R.id.xlistView);
        mListView.setPullRefreshEnable(true);
        // Pull-up loading starts off and is turned on by updateLoadState once a response reports a
        // nonzero total.
        mListView.updatePullLoadEnable(false, true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        // Stays hidden until the first response or a change event decides between list and empty
        // view.
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh always restarts from the first page rather than from mPageCursor.
        mLoadType = LOAD_TYPE_SHOW_START_PAGE;
        loadSubscriptions();
    }

    @Override
    public void onLoadMore() {
        mLoadType = LOAD_TYPE_LOAD_MORE;
        loadMoreSubscriptions();
    }

    private void loadMoreSubscriptions() {
        SubscriptionPageCallback callback = new SubscriptionPageCallback(this);
        GetSubscriptionListRequestBuilder builder =
                new GetSubscriptionListRequestBuilder(mPageCursor,
                        SUBSCRIPTION_PAGE_CAPACITY, callback);

        // Queued under TAG, the same tag used for the first-page requests.
        RequestManager.getInstance().add(TAG, builder.execute());
    }

    private void loadSubscriptions() {
        SubscriptionRefreshCallback callback = new SubscriptionRefreshCallback(this);
        GetSubscriptionListRequestBuilder builder =
                new GetSubscriptionListRequestBuilder(Long.MAX_VALUE,
                        SUBSCRIPTION_PAGE_CAPACITY, callback);

        RequestManager.getInstance().add(TAG, builder.execute());
    }

    /**
     * Drops, in place, every subscription whose task's group id GroupManager cannot find, e.g.
     * groups {1} known and tasks in groups 1 and 9 leave only the first. Matches are gathered
     * first and removed afterwards, since removing inside the for-each would throw
     * ConcurrentModificationException. removeAll matches by equals, so any entry equal to a
     * dropped one goes too.
     */
    void removeUnavailable(List<SubscriptionWrapper> subscriptions) {
        if (!IdentifiableUtils.isEmpty(subscriptions)) {
            GroupManager groupMgr = GroupManager.getInstance();
            List<SubscriptionWrapper> unavailable = new ArrayList<>();
            for (SubscriptionWrapper subscription : subscriptions) {
                if (groupMgr.findGroup(subscription.getTask().getGroupId()) == null) {
                    unavailable.add(subscription);
                }
            }
            if (!IdentifiableUtils.isEmpty(unavailable)) {
                subscriptions.removeAll(unavailable);
            }
        }
    }

    final void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * total == 0 is read as no further page: pull-up is turned off and the footer refreshed; any
     * other total turns pull-up back on.
     */
    void updateLoadState(long total) {
        if (mLoadType == LOAD_TYPE_LOAD_MORE) {      // 如果取消加载状态
            mListView.stopLoadMore();
        } else if (mLoadType == LOAD_TYPE_SHOW_START_PAGE) {     // 如果取消刷新状态
            mListView.stopRefresh();
        }

        // 如果没有更多主题
        if (total == 0) {
            mListView.setPullLoadEnable(false);
            mListView.updateFooter();
        } else {
            mListView.setPullLoadEnable(true);
        }

        mListView.setVisibility(mAdapter.getCount() != 0 ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(mAdapter.getCount() != 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the adapter the list reports, so the position is resolved by
        // that adapter rather than by mAdapter directly.
        Task topic = ((SubscriptionWrapper) parent.getAdapter().getItem(position)).getTask();
        TaskActivity.startWithTask(this, topic, null);
    }
}
