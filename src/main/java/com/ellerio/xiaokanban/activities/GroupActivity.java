/*
 * Shows one group's categories as swipeable pages under a tab bar, opened with a group id passed
 * through startWithData. onCreate finishes the screen unless the id, the cached group and at least
 * one category are present. The action bar has a more-options menu and a members view.
 * GroupChangeEvent either refreshes the title and pages or closes the screen. A topic published
 * from here returns on request code 1 and is rebroadcast as a TopicChangeEvent.
 */
package com.ellerio.xiaokanban.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.GroupChangeEvent;
import com.ellerio.xiaokanban.event.TopicChangeEvent;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.popup.OptionMenu;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.DimenUtils;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.views.PagerTitleBar;

import java.util.Arrays;

import de.greenrobot.event.EventBus;
import lombok.NonNull;

public class GroupActivity extends BaseActivity {

    /**
     * Loaded from GroupManager in readPendingData and replaced on MODIFY events; the other methods
     * assume it is non-null after onCreate.
     */
    Group group;

    private PagerTitleBar tabBar;

    private ViewPager viewPager;

    private GroupPagerAdapter pagerAdapter;

    /**
     * The id is read back as a Long through getPendingData in readPendingData.
     */
    public static void start(@NonNull Activity activity, long groupId) {
        startWithData(activity, GroupActivity.class, groupId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group);

        // Returning here skips the view setup, which would otherwise read a null group or an empty
        // category list.
        if(!readPendingData()) {
            finish();
            return;
        }

        setActionBarTitle(group.getName());
        viewPager = setupViewPager(group);
        setupTabBar(viewPager);

        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items get custom action views, so clicks go to the attached listeners rather than
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_group_task, menu);

        MenuItem action_more = menu.findItem(R.id.action_more);
        View iv_option_menu = getLayoutInflater().inflate(R.layout.item_main_view_more_menu, null);
        action_more.setActionView(iv_option_menu);
        iv_option_menu.setOnClickListener(new GroupHeaderClickListener(this));

        MenuItem show_members = menu.findItem(R.id.action_show_members);
        View iv_show_members = getLayoutInflater().inflate(R.layout.item_action_members, null);
        show_members.setActionView(iv_show_members);
        iv_show_members.setOnClickListener(new OpenMembersClickListener(this));

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are ignored, so a cancelled publish changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // new topic published
            case 1:
                onTopicAdded(data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        RequestManager.getInstance().cancelAll(this);
        super.onDestroy();
    }

    /**
     * Events with no group, or for a different group id, are ignored.
     */
    public void onEventMainThread(GroupChangeEvent e) {
        Group eventGroup = e.getGroup();
        if (null == eventGroup || !isSameGroup(eventGroup)) {
            return;
        }

        switch (e.getAction()) {
            // Swaps in the new group, then refreshes the title, the pages and the tab titles so
            // all three match.
            case MODIFY:
                group = eventGroup;
                setActionBarTitle(group.getName());
                pagerAdapter.refreshGroup(eventGroup);
                tabBar.notifyDataSetChanged();
                break;
            case REMOVE:
                // The toast uses the name held before the event, and then the screen closes.
                showToast(getString(R.string.already_exited_from_group, group.getName()));
                finish();
                break;
        }
    }

    /**
     * Each failed check logs an event and returns false, which makes onCreate finish. For example,
     * gid 42 missing from GroupManager logs "group not found, gid=42".
     */
    private boolean readPendingData() {
        Long gid = (Long) getPendingData();
        if (null == gid) {
            AppLogger.reportEvent("GroupActivity", "parameter not found.");
            return false;
        }

        group = GroupManager.getInstance().getGroup(gid);
        if (null == group) {
            AppLogger.reportEvent("GroupActivity", "group not found, gid=" + gid);
            return false;
        }

        if (group.getCategories().isEmpty()) {
            showToast("获取分类失败");
            AppLogger.reportEvent("GroupActivity", "no category in group, gid=" + gid);
            return false;
        }

        return true;
    }

    /**
     * A null action bar is skipped so the title update does not throw.
     */
    private void setActionBarTitle(String title) {
        setHomeAsUpEnabled(true);
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.setTitle(title);
        }
    }

    private void setupTabBar(ViewPager viewPager) {
        tabBar = (PagerTitleBar) findViewById(R.id.tab_bar);
        tabBar.setViewPager(viewPager);
    }

    /**
     * An offscreen limit of 5 keeps up to five pages on each side alive, so switching between
     * nearby tabs does not recreate their fragments.
     */
    private ViewPager setupViewPager(Group groupData) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_task);

        pagerAdapter = new GroupPagerAdapter(this, getSupportFragmentManager());
        pagerAdapter.setGroup(groupData);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(5);

        return viewPager;
    }

    /**
     * The icon and text arrays are parallel by index, and settings is kept last so that trimming
     * removes only it.
     */
    void showMoreMenu(View v) {
        int[] iconIdArray = {
                R.drawable.ic_publish_task,
                R.drawable.ic_search_in_group,
                R.drawable.ic_show_dynamics,
                R.drawable.ic_show_files,
                R.drawable.ic_config_group};
        String[] textArray = {"新建任务", "板内搜索", "板内动态", "所有文件", "看板设置"};

        // only owner and admins see the group settings entry
        if (!isGroupAdmin()) {
            int lastIndex = iconIdArray.length - 1;
            // Copying to length 4 drops the fifth entry, leaving four items for non-admins.
            iconIdArray = Arrays.copyOf(iconIdArray, lastIndex);
            textArray = Arrays.copyOf(textArray, lastIndex);
        }

        final OptionMenu menu = new OptionMenu(this, iconIdArray, textArray);
        GroupMenuItemClickListener groupMenuItemClickListener = new GroupMenuItemClickListener(this, menu);
        // The 145dp width is converted to pixels for this device's density.
        menu.setMenuWidth(DimenUtils.dpToPx(this, 145.0F))
                .setMenuBackground(getDrawableById(R.drawable.bg_top_bar_menu))
                .setCenterText(true)
                .setItemClickListener(groupMenuItemClickListener)
                .setAnchor(v);
        menu.show();
    }

    /**
     * The form is preset with this group's id and launched with request code 1, so its result
     * arrives in onTopicAdded.
     */
    final void publishTopic() {
        TaskFormData defaultFormData = PublishTopicActivity.createFormData(group.getId());
        // An id of 0 means the current page has no concrete category; the first category is used
        // instead, and readPendingData guarantees one exists.
        long currentCategoryId = pagerAdapter.getItemId(viewPager.getCurrentItem());
        defaultFormData.setDeadline(0 == currentCategoryId ? group.getCategories().get(0).getId() : currentCategoryId);
        PublishTopicActivity.start(this, defaultFormData, 1);
    }

    /**
     * Results that are missing, of another type, or carrying a null task are dropped. Otherwise an
     * ADD event is posted to every TopicChangeEvent subscriber.
     */
    private void onTopicAdded(Intent data) {
        Object result = getDataFromIntent(data);
        if (null == result || !(result instanceof TopicCreateResult)) {
            return;
        }

        TopicCreateResult tcr = (TopicCreateResult) result;
        if(tcr.task != null) {
            EventBus.getDefault().post(new TopicChangeEvent(ChangeAction.ADD, tcr.task));
        }
    }

    private boolean isSameGroup(Group eventGroup) {
        return group.getId() == eventGroup.getId();
    }

    /**
     * The user counts as an admin when they own the group or their id is in the group's admin
     * list.
     */
    private boolean isGroupAdmin() {
        long current_user_id = AccountManager.getInstance().getUserId();
        return group.getOwner().getId() == current_user_id
                || IdentifiableUtils.containsId(group.getAdmins(), current_user_id);
    }
}
