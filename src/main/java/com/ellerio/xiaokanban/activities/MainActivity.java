/*
 * Hosts a three-page ViewPager with a matching row of radio-button tabs, and keeps the tab
 * colours, the radio selection and the action bar in step with the page on screen. It also acts on
 * the pending navigation held by the Navigator singleton. On create it checks the account state,
 * builds the pager and tabs, registers on EventBus and posts a delayed load task. A
 * GroupSyncStartEvent then marks the screen for refresh, starts WaitChangeService and queues
 * handling of the pending action, which may open a task, a group, or a group picker whose choice
 * feeds publishPendingTopic. Resume also drives push bookkeeping and a flag-guarded update check,
 * and back must be pressed twice within two seconds to leave.
 */
package com.ellerio.xiaokanban.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;
import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.Navigator;
import com.ellerio.xiaokanban.PendingGroup;
import com.ellerio.xiaokanban.PendingTask;
import com.ellerio.xiaokanban.PendingTopic;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaomiquan.XmqApplication;
import com.ellerio.xiaokanban.cache.CountNotifier;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.event.GroupSyncStartEvent;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.GetNoticeRequestBuilder;
import com.ellerio.xiaokanban.popup.OptionMenu;
import com.ellerio.xiaokanban.service.WaitChangeService;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.CheckForUpdateUtil;
import com.ellerio.xiaokanban.utils.DimenUtils;
import com.ellerio.xiaokanban.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    android.support.v4.app.Fragment[] fragments = new android.support.v4.app.Fragment[3];
    private MainActivityPagerAdapter pagerAdapter;

    private RadioGroup tabGroup;
    private RadioButton groupTab;
    private RadioButton taskTab;
    private RadioButton aboutMeTab;

    private ViewPager viewPager;

    private MenuItem moreMenuItem;

    /**
     * Set only by the GroupSyncStartEvent handler and never cleared here, so onResume handles a
     * pending action only after a group sync has started at least once.
     */
    private boolean needsRefresh;

    /**
     * True during the window after a first back press; while it is true, the next back press
     * really exits.
     */
    boolean exitPending;

    public static void start(Activity parent) {
        Intent intent = new Intent(parent, MainActivity.class);
        parent.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // corrupt state check
        if (AccountManager.getInstance().isInvalidState()) {
            AppLogger.logInfo("MainActivity", "incorrect state, restart app.");
            XmqApplication.getInstance().restart();
            return;
        }

        setContentView(R.layout.activity_main);
        // The pager is built before the EventBus registration and the deferred init, because event
        // handling posts work to viewPager and scheduleDeferredInit only posts when viewPager is
        // non-null.
        initPager();
        setupTabs();
        EventBus.getDefault().register(this);
        scheduleDeferredInit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the newest launch; unlike
        // onResume, this path does not wait for needsRefresh.
        setIntent(intent);
        refreshPendingAction();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept so updateActionBar can show or hide the item per page. If a page is selected before
        // the menu exists, the null check there skips it. Clicks on the custom view reach onClick,
        // which expects the id v_action_more.
        this.moreMenuItem = menu.findItem(R.id.action_more);
        View customView = LayoutInflater.from(this).inflate(R.layout.item_main_view_more_menu, null);
        moreMenuItem.setActionView(customView);
        customView.setOnClickListener(this);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-null result from the push SDK leads to cancelAll, which removes every notification
        // this app has posted, not just one.
        if (XGPushManager.onActivityStarted(this) != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }

        Navigator navigator = Navigator.getInstance();
        // A pending action is handled on resume only when one exists (type not 0), navigation is
        // unlocked, and a group sync has started.
        if (navigator.getPendingType() != 0 && !navigator.isLocked() && needsRefresh) {
            refreshPendingAction();
        }

        // Runs on every resume; the shared updateChecking flag inside checkForUpdate keeps it from
        // firing repeatedly.
        checkForUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onActivityStarted call made in onResume.
        XGPushManager.onActivityStoped(this);
    }

    @Override
    public void onDestroy() {
        // Stops the service that the GroupSyncStartEvent handler starts, and unregisters before
        // super so no event arrives during teardown.
        WaitChangeService.stop(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GroupSyncStartEvent event) {
        // EventBus delivers onEventMainThread on the UI thread, so touching views and posting to
        // the pager here needs no extra hop.
        needsRefresh = true;
        WaitChangeService.start(this);
        refreshPendingAction();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms sets the flag and schedules a reset at 2000 ms. A second press
        // at 1500 ms exits. A press at 2500 ms finds the flag reset and shows the toast again. The
        // download receiver is unregistered only on the exit path.
        if (exitPending) {
            super.onBackPressed();
            CheckForUpdateUtil.unregisterDownloadReceiver(getApplicationContext());
        } else {
            exitPending = true;
            Toast.makeText(this, getString(R.string.back_twice_to_exit), Toast.LENGTH_SHORT).show();
            // A Handler created here is bound to the main looper, so the delayed reset runs on the
            // UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new MainActivityFlagResetTask(this), 2000);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks highlight right away and then smooth-scroll the pager; onPageSelected repeats
        // the highlight and sets the radio check when the pager reports the change.
        switch (v.getId()) {
            case R.id.rb_tab_group:
                highlightTab(R.id.rb_tab_group);
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.rb_tab_task:
                highlightTab(R.id.rb_tab_task);
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.rb_tab_about_me:
                highlightTab(R.id.rb_tab_about_me);
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.v_action_more:
                showMoreMenu(v);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        int tabId;
        // Page positions map to tabs as 0 group, 1 task, 2 about-me; any other position falls back
        // to the group tab.
        switch (position) {
            case 1:
                tabId = R.id.rb_tab_task;
                break;
            case 2:
                tabId = R.id.rb_tab_about_me;
                break;
            case 0:
            default:
                tabId = R.id.rb_tab_group;
                break;
        }

        highlightTab(tabId);
        updateActionBar(position);
        // Checking the radio button here keeps the group in sync when the user swipes instead of
        // tapping a tab.
        tabGroup.check(tabId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    private void setupTabs() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);

        groupTab = (RadioButton) findViewById(R.id.rb_tab_group);
        groupTab.setOnClickListener(this);

        taskTab = (RadioButton) findViewById(R.id.rb_tab_task);
        taskTab.setOnClickListener(this);

        aboutMeTab = (RadioButton) findViewById(R.id.rb_tab_about_me);
        aboutMeTab.setOnClickListener(this);
    }

    private void initPager() {
        pagerAdapter = new MainActivityPagerAdapter(this, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // With three pages, a limit of 2 keeps every page alive from any position; for example,
        // from page 0 both pages 1 and 2 stay created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
    }

    /**
     * Posts the deferred load task once the pager is set up.
     */
    private void scheduleDeferredInit() {
        if (viewPager != null) {
            final MainActivityLoadTask loadTask = new MainActivityLoadTask(this);
            // The load task is posted on the pager's queue with a 1000 ms delay, so it runs on the
            // UI thread after the first layout has had time to happen.
            viewPager.postDelayed(loadTask, 1000);
        }
    }

    final void fetchUserInfo() {
        // The request is registered under this activity in RequestManager, and the callback is
        // built with this activity so the result can reach it.
        MainActivityNoticeCallback callback = new MainActivityNoticeCallback(this);
        GetNoticeRequestBuilder requestBuilder = new GetNoticeRequestBuilder(callback);
        RequestManager.getInstance().add(this, requestBuilder.execute());
    }

    private void updateActionBar(int pagePosition) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // A page without its own view gets the default home-and-title bar. A page with one
            // gets it as a full-size custom view. The custom view is only replaced when it
            // differs, so returning to the same page does not re-attach it.
            View fragmentView = pagerAdapter.getFragmentView(pagePosition);
            // show default layout if fragment has no custom view.
            if (fragmentView == null) {
                actionBar.setDisplayShowCustomEnabled(false);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
            } else {
                if (actionBar.getCustomView() != fragmentView) {
                    actionBar.setCustomView(fragmentView, new ActionBar.LayoutParams(
                            ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
                }

                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
            }

            if (moreMenuItem != null) {
                // The more-menu item appears only on the first page.
                moreMenuItem.setVisible(pagePosition == 0);
            }
        }
    }

    private void refreshPendingAction() {
        // Posting to the pager defers handling until the current callback has returned on the main
        // looper; nothing is posted while navigation is locked.
        if (!Navigator.getInstance().isLocked()) {
            viewPager.post(new MainActivityRefreshTask(this));
        }
    }

    /**
     * A pending action is cleared only once it is handled: type 0 just clears, while types 1 and 2
     * clear only when the data has the expected class; type 3 stays until a group is picked or the
     * pick is cancelled. Mismatched data or an unknown type stays pending for the next call.
     */
    final void dispatchPendingAction() {
        Navigator navigator = Navigator.getInstance();
        int type = navigator.getPendingType();
        Object data = navigator.getPendingData();
        // The lock is checked again because state can change between the post in
        // refreshPendingAction and this run.
        if (!navigator.isLocked()) {
            switch (type) {
                case 0:
                    navigator.clearPending();
                    break;
                case 1:
                    if (data instanceof PendingTask) {
                        PendingTask pendingTask = (PendingTask) data;
                        TaskActivity.startWithTaskId(this, pendingTask.taskId, null);
                        navigator.clearPending();
                    }
                    break;
                case 2:
                    if (data instanceof PendingGroup) {
                        PendingGroup pendingGroup = (PendingGroup) data;
                        GroupActivity.start(this, pendingGroup.groupId);
                        navigator.clearPending();
                    }
                    break;
                case 3:
                    if (data instanceof PendingTopic) {
                        // Type 3 is not cleared here; it must survive until publishPendingTopic
                        // reads it after a group is chosen.
                        openSelectGroup();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The chosen tab gets the link colour and the other two get the grey colour; an id not listed
     * leaves all colours unchanged.
     */
    private void highlightTab(int tabId) {
        switch (tabId) {
            case R.id.rb_tab_group:
                groupTab.setTextColor(getColorById(R.color.text_link));
                taskTab.setTextColor(getColorById(R.color.LightGray2));
                aboutMeTab.setTextColor(getColorById(R.color.LightGray2));
                break;
            case R.id.rb_tab_task:
                groupTab.setTextColor(getColorById(R.color.LightGray2));
                taskTab.setTextColor(getColorById(R.color.text_link));
                aboutMeTab.setTextColor(getColorById(R.color.LightGray2));
                break;
            case R.id.rb_tab_about_me:
                groupTab.setTextColor(getColorById(R.color.LightGray2));
                taskTab.setTextColor(getColorById(R.color.LightGray2));
                aboutMeTab.setTextColor(getColorById(R.color.text_link));
                break;
        }
    }

    private void openSelectGroup() {
        // The picker receives a callback built with this activity so the chosen group can be
        // handed back.
        MainActivityCallback callback = new MainActivityCallback(this);
        SelectGroupActivity.start(this, "\u53d1\u9001\u5230", callback);
    }

    /**
     * Proceeds only while a type-3 PendingTopic is still pending. The pending entry is cleared
     * before the group lookup, so an id missing from GroupManager drops the topic without opening
     * anything. A known id opens the publish screen prefilled with the topic's subtasks and tags,
     * using request code 1.
     */
    final void publishPendingTopic(long groupId) {
        Navigator navigator = Navigator.getInstance();
        if (navigator.getPendingType() == 3) {
            Object pendingData = navigator.getPendingData();
            if (pendingData instanceof PendingTopic) {
                PendingTopic pendingTopic = (PendingTopic) pendingData;
                navigator.clearPending();
                if (GroupManager.getInstance().getGroup(groupId) != null) {
                    TaskFormData topic = PublishTopicActivity.createFormData(groupId);
                    topic.setSubtasks(pendingTopic.subtasks);
                    topic.setTags(pendingTopic.tags);
                    PublishTopicActivity.start(this, topic, 1);
                }
            }
        }
    }

    final void openCreateGroup() {
        CreateGroupActivity.start(this);
    }

    final void openSearch() {
        SearchActivity.start(this);
    }

    final void openGroupDynamic() {
        GroupDynamicActivity.start(this);
    }

    final void openMessageHistory() {
        // The message screen is opened with the current count from CountNotifier.
        MessageActivity.start(this, CountNotifier.getInstance().getCount());
    }

    private void showMoreMenu(View anchor) {
        // The icon and text arrays are parallel: index i pairs icon i with text i, so both must
        // keep the same length and order.
        int[] iconIds = new int[] {R.drawable.ic_main_menu_item_new_group, R.drawable.ic_main_menu_item_search,
                R.drawable.ic_main_menu_item_dynamic, R.drawable.ic_main_menu_item_message};

        String[] itemTexts = new String[] {getString(R.string.new_group), getString(R.string.global_search),
                getString(R.string.all_dynamic), getString(R.string.message_history)};

        OptionMenu menu = new OptionMenu(this, iconIds, itemTexts);
        MainActivityMenuClickListener clickListener = new MainActivityMenuClickListener(this, menu);
        // The width of 145 dp and the offset of 0 and -5 dp are converted to pixels for this
        // screen's density before being applied.
        menu.setMenuWidth(DimenUtils.dpToPx(this, 145.0F)).setMenuBackground(getDrawableById(R.drawable.bg_top_bar_menu))
                .setCenterText(true).setOffset(0, DimenUtils.dpToPx(this, -5.0F))
                .setItemClickListener(clickListener).setAnchor(anchor).show();
    }

    private void checkForUpdate() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The static flag is shared by all instances and is set only after a check starts, so
            // without a network nothing is set and a later resume can still try.
            if (!CheckForUpdateUtil.updateChecking) {
                CheckForUpdateUtil.checkForUpdate(this, false);
                CheckForUpdateUtil.updateChecking = true;
            }
        }
    }

}
