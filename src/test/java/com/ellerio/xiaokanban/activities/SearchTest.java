/*
 * Exercises both searches against the stub server's store: the keyword search across the user's
 * boards, with pages of 20 rows and an end footer, and the search inside one board that combines
 * keyword, assignee, category, label, deadline and archived filters. setUp builds three boards, of
 * which Ann belongs to two; the third holds a matching task to check that boards she is not in
 * stay out of results. pick drives each picker screen by replaying the intent it was started with,
 * tapping the row whose item has the given name and handing the result back. The private task
 * helper writes records straight into the store, so its callers hold the store's lock.
 */
package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ellerio.stubserver.Store;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.TestApp;
import com.ellerio.xiaokanban.collectstyle.SearchInGroupConditionFragment;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.model.Member;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Search (area 8): all my tasks by keyword, and inside a board with filters, on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends TestApp {

    /**
     * Users and ids of the seeded boards, categories and label, set by setUp before each test.
     */
    private Store.User ann;
    private Store.User bob;
    private long board;
    private long otherBoard;
    private long todo;
    private long doing;
    private long urgent;

    /** Ann and Bob share "产品" (待办, 进行中, label 紧急); Ann alone has "运营"; Bob alone has "财务". */
    @Before
    public void setUp() throws Exception {
        synchronized (store) {
            ann = user("ann");
            bob = user("bob");
            todo = store.nextId();
            doing = store.nextId();
            urgent = store.nextId();
            // 产品 has two categories, 待办 first and 进行中 second, and one label, 紧急.
            board = group("产品", Arrays.asList(category(todo, "待办", 0), category(doing, "进行中", 1)), ann, bob);
            store.groups.get(board).put("label_list",
                    new ArrayList<>(Arrays.asList(map("label_id", urgent, "name", "紧急", "color", "ff0000"))));
            otherBoard = group("运营", Arrays.asList(category(store.nextId(), "收件箱", 0)), ann);
            // Bob's own board holds a task matching 周报, which Ann's keyword search must leave out.
            long bobsBoard = group("财务", Arrays.asList(category(store.nextId(), "收件箱", 0)), bob);
            // Category 0 means the board's first category; no assignee, no label, no deadline, not
            // archived.
            task(bobsBoard, 0, "周报 财务", null, false, 0, false);
        }
        login("ann", "pw");
        cache(true, board, otherBoard);
    }

    @Test
    public void searchesAllMyTasksByKeywordPagesOnAndOpensAResult() throws Exception {
        synchronized (store) {
            // Of 22 周报 tasks, even numbers go to 产品 and odd ones to 运营; 22 日报 tasks and one task
            // matching neither follow.
            for (int i = 1; i <= 22; i++)
                task(i % 2 == 0 ? board : otherBoard, 0, "周报 " + i, null, false, 0, false);
            for (int i = 1; i <= 22; i++)
                task(board, 0, "日报 " + i, null, false, 0, false);
            task(board, 0, "写代码", null, false, 0, false);
        }
        SearchActivity activity = openSearch();
        ListView list = resultList(activity);

        keyword(activity).setText("周报");
        // The newest 20 of my 22 matches (the board I am not in is left out), newest first.
        waitUntil(() -> rows(list) == 20);
        // The newest is 周报 22, on 产品 since 22 is even.
        View first = list.getChildAt(0);
        assertEquals("周报 22", text(first, R.id.tv_content));
        assertEquals("产品", text(first, R.id.tv_group_name));

        // Scrolling to the end fetches the rest and shows the end footer.
        scrollToEnd(activity, list);
        waitUntil(() -> rows(list) == 22);
        assertEquals(1, list.getFooterViewsCount());
        assertNotNull(viewWithText(list.getAdapter().getView(list.getCount() - 1, null, list), "没有更多了"));
        // Position 21, the last of 22 rows, holds the oldest match, 周报 1.
        assertEquals("周报 1", ((com.ellerio.xiaokanban.model.Task) list.getItemAtPosition(21)).getSummary());

        // A new keyword starts over: no end footer, and its results page past the first 20 again.
        keyword(activity).setText("日报");
        waitUntil(() -> rows(list) == 20
                && "日报 22".equals(((com.ellerio.xiaokanban.model.Task) list.getItemAtPosition(0)).getSummary()));
        // The new keyword drops the end footer from the previous search.
        assertEquals(0, list.getFooterViewsCount());
        scrollToEnd(activity, list);
        waitUntil(() -> rows(list) == 22);

        // Tapping a result starts the task screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * Clearing all sessions after the screen is open makes the server refuse the search itself.
     */
    @Test
    public void aRefusedSearchSaysSo() throws Exception {
        SearchActivity activity = openSearch();
        synchronized (store) {
            store.sessions.clear();
        }

        keyword(activity).setText("周报");

        waitUntil(() -> "搜索失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(resultList(activity)));
    }

    @Test
    public void searchesInsideABoardWithEveryFilterAndOpensAResult() throws Exception {
        // Deadline an hour from now; tasks given 0 have no deadline.
        long soon = System.currentTimeMillis() + 3600 * 1000L;
        synchronized (store) {
            // Only the first two tasks meet every filter; each later one fails one: wrong
            // category, assigned to Ann, no label, no deadline, then no keyword. The second is
            // archived and counts only because archived tasks are accepted.
            task(board, todo, "修好登录页", bob, true, soon, false);
            task(board, todo, "修好登录页（旧）", bob, true, soon, true);
            task(board, doing, "修好登录页的文案", bob, true, soon, false);
            task(board, todo, "修好登录按钮", ann, true, soon, false);
            task(board, todo, "修好登录超时", bob, false, soon, false);
            task(board, todo, "修好登录日志", bob, true, 0, false);
            task(board, todo, "修好注册页", bob, true, soon, false);
        }
        SearchInGroupActivity activity = openSearchInGroup();

        ((EditText) activity.findViewById(R.id.et_text)).setText("登录");
        pick(activity, R.id.ib_set_assignee, R.id.gv_members, "bob");
        pick(activity, R.id.ib_set_category, R.id.lv_categories, "待办");
        pick(activity, R.id.ib_set_label, R.id.lv_label, "紧急");
        pick(activity, R.id.ib_set_deadline, R.id.lv_deadline, "截止至明天");
        assertEquals("截止至明天", text(activity, R.id.tv_deadline));
        activity.findViewById(R.id.cb_accept_archived).performClick();
        activity.findViewById(R.id.ib_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The title shows the number found over the total, here 2 of 2.
        waitUntil(() -> "搜索结果（2/2）".equals(text(activity, R.id.tv_title)));
        ListView list = resultList(activity);
        // The archived task was created later, so it comes first.
        assertEquals("修好登录页（旧）", text(list.getChildAt(0), R.id.tv_content));
        assertEquals("修好登录页", text(list.getChildAt(1), R.id.tv_content));

        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * Taps row 1, then builds that row's view again through the adapter to check the mark is kept
     * in the list's state, not only in the tapped view.
     */
    @Test
    public void theTappedDeadlineStaysMarkedWhenItsRowIsDrawnAgain() {
        SearchInGroupActivity activity = openSearchInGroup();
        activity.findViewById(R.id.ib_set_deadline).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker's class is read from the started intent rather than named here.
        Activity picker = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) picker.findViewById(R.id.lv_deadline);

        list.performItemClick(list.getChildAt(1), 1, 0);

        assertTrue(list.getAdapter().getView(1, null, list).findViewById(R.id.iv_selection).isSelected());
    }

    @Test
    public void searchingABoardWithoutAnyConditionIsRefused() throws Exception {
        SearchInGroupActivity activity = openSearchInGroup();

        // With no condition set, searching shows a toast and the condition fragment stays in the
        // container.
        activity.findViewById(R.id.ib_search).performClick();

        assertEquals("未输入搜索条件", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof SearchInGroupConditionFragment);
    }

    // ---- screens

    private SearchActivity openSearch() {
        SearchActivity.start(launcher);
        return next(launcher, SearchActivity.class);
    }

    private SearchInGroupActivity openSearchInGroup() {
        SearchInGroupActivity.start(launcher, board);
        return next(launcher, SearchInGroupActivity.class);
    }

    private static EditText keyword(SearchActivity activity) {
        // The keyword field lives in the action bar's custom view.
        return (EditText) activity.getActionBar().getCustomView().findViewById(R.id.et_keyword);
    }

    private static ListView resultList(Activity activity) {
        // lv_result wraps a list whose id is android.R.id.list.
        return (ListView) activity.findViewById(R.id.lv_result).findViewById(android.R.id.list);
    }

    private static void scrollToEnd(SearchActivity activity, ListView list) {
        // Row 19 is the last of the first 20-row page; lv_result is itself the scroll listener, so
        // the idle scroll state is sent to it directly.
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView.OnScrollListener) activity.findViewById(R.id.lv_result))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static int rows(ListView list) {
        // Rows exclude the end footer when it is shown.
        return list.getCount() - list.getFooterViewsCount();
    }

    /** Opens a picker with its button, chooses the row showing {@code name}, confirms, hands the result back. */
    private static void pick(SearchInGroupActivity host, int button, int listId, String name) {
        host.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("no picker started", started);
        Activity picker = Robolectric.buildActivity(classOf(started.intent), started.intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> list = (AdapterView<?>) picker.findViewById(listId);
        // The row's name depends on the item's type; any item that is not a member, category or
        // label is read as a DeadlineOption, and the last matching index wins.
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            String label = item instanceof Member ? ((Member) item).getDisplayName()
                    : item instanceof Category ? ((Category) item).getName()
                    : item instanceof Label ? ((Label) item).getName() : ((DeadlineOption) item).getLabel();
            if (name.equals(label))
                position = i;
        }
        assertTrue("no row " + name, position >= 0);
        // getChildAt takes an on-screen index, so the position is shifted by the first visible
        // position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        picker.findViewById(R.id.btn_ok).performClick();
        // The picker's own result code is passed on, not a fixed RESULT_OK.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // ---- server records

    /** A task in the board's given category (0: the first), newer than every earlier one. */
    @SuppressWarnings("unchecked")
    private void task(long groupId, long categoryId, String content, Store.User assignee, boolean urgentLabel,
                      long deadline, boolean archived) {
        // The board's first category is the default; a nonzero id looks the category up in the
        // store instead.
        Map<String, Object> group = store.groups.get(groupId);
        Object category = ((List<Map<String, Object>>) group.get("category_list")).get(0);
        if (categoryId != 0)
            category = store.categories.get(categoryId);
        // Ann creates every task; when there is an assignee, Ann is recorded as assignor.
        Map<String, Object> task = task(groupId, category, content, ann);
        // An archived task's archive_time copies its create_time.
        if (archived)
            task.put("archive_time", task.get("create_time"));
        // A labelled task gets a copy of the board's whole label list, which here is just 紧急.
        if (urgentLabel)
            task.put("label_list", new ArrayList<>((List<Object>) group.get("label_list")));
        task.put("archived", archived);
        task.put("deadline", deadline);
        if (assignee != null) {
            task.put("assignor", store.memberJson(ann));
            task.put("assignee", store.memberJson(assignee));
        }
    }
}
