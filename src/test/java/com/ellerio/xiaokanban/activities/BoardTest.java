package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ellerio.stubserver.Store;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.TestApp;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.views.GroupTemplateLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The board view, creating a board and its settings (area 3) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest extends TestApp {

    private Store.User ann;
    private long board;

    /** Ann owns "产品" with the columns 待办 (写周报) and 进行中 (修复登录), and one archived task. */
    @Before
    public void setUp() throws Exception {
        synchronized (store) {
            ann = user("ann");
            user("bob");
            board = group("产品", ann, "待办", "进行中");
            List<?> columns = (List<?>) store.groups.get(board).get("category_list");
            task(board, columns.get(0), "写周报", false);
            task(board, columns.get(1), "修复登录", false);
            task(board, columns.get(1), "旧任务", true);
        }
        MemberCache.getInstance().clearAll();
        login("ann");
    }

    @Test
    public void showsEachColumnAndTheArchiveAsPages() throws Exception {
        GroupActivity activity = openBoard();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_task);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("待办(1)", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("归档(1)", pager.getAdapter().getPageTitle(2).toString());
        waitUntil(() -> Arrays.asList("写周报").equals(rows(activity, 0)));
        waitUntil(() -> Arrays.asList("修复登录").equals(rows(activity, 1)));
        waitUntil(() -> Arrays.asList("旧任务").equals(rows(activity, 2)));
        assertEquals(5, moreMenuSize(activity));

        ListView list = list(activity, 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void movesATaskToAnotherColumnFromItsRow() throws Exception {
        GroupActivity activity = openBoard();
        waitUntil(() -> Arrays.asList("写周报").equals(rows(activity, 0)));
        ListView list = list(activity, 0);

        list.getChildAt(0).findViewById(R.id.ib_more).performClick();
        idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) viewWithText(menu, "移入\"进行中\"").getParent()).performClick();

        waitUntil(() -> rows(activity, 0).isEmpty());
        waitUntil(() -> rows(activity, 1).containsAll(Arrays.asList("写周报", "修复登录")));
    }

    @Test
    public void aBoardTheUserIsNotInShowsTheLoadFailure() throws Exception {
        login("bob");

        GroupActivity activity = openBoard();

        waitUntil(() -> activity.getString(R.string.get_task_list_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new ArrayList<String>(), rows(activity, 0));
        // Only the owner and admins get the board settings entry.
        assertEquals(4, moreMenuSize(activity));
    }

    @Test
    public void createsABoardFromNameStyleAndTemplate() throws Exception {
        CreateGroupActivity.start(launcher);
        CreateGroupActivity activity = next(launcher, CreateGroupActivity.class);
        View nextButton = activity.findViewById(R.id.btn_ok);
        assertFalse(nextButton.isEnabled());

        ((EditText) activity.findViewById(R.id.et_group_name)).setText("周报");
        nextButton.performClick();
        idle();
        nextButton.performClick();
        idle();
        GroupTemplateLayout templates = (GroupTemplateLayout) activity.findViewById(R.id.gtl_templates);
        templates.getChildAt(1).performClick();
        idle();
        nextButton.performClick();

        waitUntil(() -> groupNamed("周报") != null);
        Map<String, Object> created = groupNamed("周报");
        List<String> columns = new ArrayList<>();
        for (Object column : (List<?>) created.get("category_list"))
            columns.add((String) ((Map<?, ?>) column).get("name"));
        assertEquals(Arrays.asList("Tasks"), columns);
        waitUntil(activity::isFinishing);
        GroupActivity opened = next(activity, GroupActivity.class);
        assertEquals("周报", opened.getActionBar().getTitle().toString());
    }

    @Test
    public void renamesTheBoardAndAddsAColumnWhenLeaving() throws Exception {
        ConfigureGroupActivity.start(launcher, board);
        ConfigureGroupActivity activity = next(launcher, ConfigureGroupActivity.class);

        activity.findViewById(R.id.rl_header).performClick();
        typeIntoDialog("产品组");
        waitUntil(() -> "产品组".equals(record(board).get("name")));
        assertEquals("产品组", text(activity, R.id.tv_name));

        activity.findViewById(R.id.add_label).findViewById(R.id.tv_category).performClick();
        typeIntoDialog("已完成");
        activity.onBackPressed();

        waitUntil(() -> ((List<?>) record(board).get("category_list")).size() == 3);
        Map<?, ?> added = (Map<?, ?>) ((List<?>) record(board).get("category_list")).get(2);
        assertEquals("已完成", added.get("name"));
        waitUntil(() -> GroupManager.getInstance().getGroup(board).getCategories().size() == 3);
    }

    @Test
    public void namesALabelWhenLeaving() throws Exception {
        ConfigureGroupActivity.start(launcher, board);
        ConfigureGroupActivity activity = next(launcher, ConfigureGroupActivity.class);
        ListView labels = (ListView) activity.findViewById(R.id.lv_label);

        labels.getAdapter().getView(0, null, labels).performClick();
        typeIntoDialog("紧急");
        activity.onBackPressed();

        // Every colour of the settings goes up with its name; the first one now carries the new name.
        waitUntil(() -> ((List<?>) record(board).get("label_list")).size() == 6);
        Map<?, ?> label = (Map<?, ?>) ((List<?>) record(board).get("label_list")).get(0);
        assertEquals("紧急", label.get("name"));
        assertEquals("e74c3c", label.get("color"));
    }

    @Test
    public void setsAnotherIcon() throws Exception {
        SetGroupIconAndBackgroundActivity.start(launcher, board);
        SetGroupIconAndBackgroundActivity activity = next(launcher, SetGroupIconAndBackgroundActivity.class);
        ViewPager pages = (ViewPager) activity.findViewById(R.id.vp_style);
        GridView icons = null;
        for (int i = 0; i < pages.getChildCount(); i++)
            if (((GridView) pages.getChildAt(i)).getNumColumns() == 4) icons = (GridView) pages.getChildAt(i);
        BackgroundImage icon = (BackgroundImage) icons.getAdapter().getItem(1);

        idle();
        cell(icons, 1).performClick();
        idle();
        shadowOf(activity).clickMenuItem(9221);

        waitUntil(() -> icon.getId().equals(record(board).get("icon_url")));
        waitUntil(activity::isFinishing);
    }

    // ---- helpers

    private void login(String name) throws Exception {
        login(name, "pw");
        sync();
        cache(false, board);
    }

    private GroupActivity openBoard() {
        GroupActivity.start(launcher, board);
        GroupActivity activity = next(launcher, GroupActivity.class);
        idle();
        return activity;
    }

    /** The entries of the board's "more" menu, opened from its action bar button. */
    private static int moreMenuSize(GroupActivity activity) {
        viewClickedBy(activity.getWindow().getDecorView(), GroupHeaderClickListener.class).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView().getAdapter().getCount();
    }

    /** The list of one page, or null while the page has no view yet. */
    private static ListView list(GroupActivity activity, int page) {
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_task + ":" + page);
        if (fragment == null || fragment.getView() == null)
            return null;
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_tasks)).getRefreshableView();
    }

    /** The contents shown in the rows of one page, or null while the page has no list yet. */
    private static List<String> rows(GroupActivity activity, int page) {
        ListView list = list(activity, page);
        if (list == null)
            return null;
        ListAdapter adapter = list.getAdapter();
        List<String> contents = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof Task)
                contents.add(text(adapter.getView(i, null, list), R.id.tv_content));
        return contents;
    }

    private static void typeIntoDialog(String text) {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ---- server records

    private Map<String, Object> record(long groupId) {
        synchronized (store) {
            return store.groups.get(groupId);
        }
    }

    private Map<String, Object> groupNamed(String name) {
        synchronized (store) {
            for (Map<String, Object> group : store.groups.values())
                if (name.equals(group.get("name"))) return group;
            return null;
        }
    }

    /** A board owned by {@code owner} alone, with one column per name. */
    private long group(String name, Store.User owner, String... columns) {
        List<Object> categories = new ArrayList<>();
        for (String column : columns)
            categories.add(category(store.nextId(), column, categories.size()));
        long id = group(name, categories, owner);
        store.groups.get(id).put("icon_url", "builtin://0");
        store.groups.get(id).put("background_url", "builtin://0");
        return id;
    }

    /** A task in {@code category}; the counts the board shows are kept in step with it. */
    @SuppressWarnings("unchecked")
    private void task(long groupId, Object category, String content, boolean archived) {
        Map<String, Object> task = task(groupId, category, content, ann);
        Map<String, Object> group = store.groups.get(groupId);
        if (archived) {
            task.put("archive_time", task.get("create_time"));
            task.put("archived", true);
            group.put("archived_task_count", (Long) group.get("archived_task_count") + 1);
        } else {
            Map<String, Object> column = (Map<String, Object>) category;
            column.put("task_count", (Integer) column.get("task_count") + 1);
        }
    }
}
