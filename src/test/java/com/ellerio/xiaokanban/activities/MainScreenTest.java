/*
 * Checks the main screen's three tabs (boards, my tasks, me), the my-boards grid, the server
 * notice and update checks, under Robolectric against the stub server. setUp seeds two boards and
 * three tasks under the store lock, resets the unread count and the locally kept board list, and
 * logs ann in. Most tests start MainActivity through startMain, which waits until the board list
 * has loaded, then drive views and popups directly and poll with waitUntil for server answers. The
 * helpers walk view trees to find rows, menus and dialogs, and read Store records back to confirm
 * what requests changed on the server.
 */
package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ellerio.stubserver.Store;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.TestApp;
import com.ellerio.xiaokanban.cache.CountNotifier;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.database.service.GroupService;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.CheckForUpdatesRequest;
import com.ellerio.xiaokanban.utils.CheckForUpdateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The main screen (boards, my tasks, me), my boards and the notice, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends TestApp {

    private Store.User ann;
    /**
     * Board ids: product is owned by ann, ops by bob.
     */
    private long product;
    private long ops;
    private long todo;
    private long doing;
    private long inbox;
    /**
     * Task ids for ann's two open tasks.
     */
    private long login;
    private long report;

    /**
     * Ann owns "产品" (待办, 进行中); Bob owns "运营" (收件箱), where Ann is a member. Two open tasks
     * are Ann's ("写周报" is older but due first), one is Bob's.
     */
    @Before
    public void setUp() throws Exception {
        synchronized (store) {
            ann = user("ann");
            Store.User bob = user("bob");
            // Category ids are drawn before the boards are built, so categories, boards and tasks
            // can all refer to them.
            todo = store.nextId();
            doing = store.nextId();
            inbox = store.nextId();
            product = group("产品", Arrays.asList(category(todo, "待办", 0), category(doing, "进行中", 1)), ann);
            // bob owns 运营 and ann is added as a member, which is why its row shows another
            // creator.
            ops = group("运营", Arrays.asList(category(inbox, "收件箱", 0)), bob, ann);
            // 写周报 gets deadline 5000 and 修好登录页 gets 0. The third task goes to bob, so ann's task
            // list holds two.
            report = task(ops, inbox, ann, "写周报", 5000L);
            login = task(product, todo, ann, "修好登录页", 0L);
            task(product, todo, bob, "别人的任务", 0L);
        }
        // The unread count lives in a shared instance, so it is reset here to keep a previous
        // test's count from showing.
        CountNotifier.getInstance().setCount(0, false);
        // The board store outlives a test: start from an empty one, as on a first start.
        GroupManager.getInstance().clearGroups(false);
        login("ann", "pw");
    }

    @Test
    public void showsMyBoardsAndCachesThem() throws Exception {
        MainActivity main = startMain();

        List<String> texts = rowTexts(boardList(main));
        // The board names and the creator line are read from every text view in the rows.
        assertTrue(texts.toString(), texts.contains("产品") && texts.contains("运营"));
        assertTrue(texts.toString(), texts.contains("创建者:bob"));
        // The boards are stored for the next start.
        assertEquals(2, GroupService.getInstance().getGroups().size());

        // A pull brings a board added meanwhile.
        synchronized (store) {
            // Added under the lock while the screen is showing. Only a refresh can bring it in.
            group("设计", Arrays.asList(category(store.nextId(), "想法", 0)), ann);
        }
        ((PullToRefreshListView) main.findViewById(R.id.lv_groups)).setRefreshing();
        // setRefreshing triggers a reload, and the test waits until the new board's row appears.
        waitUntil(() -> rowTexts(boardList(main)).contains("设计"));
    }

    @Test
    public void pullingTheEmptyBoardListBringsBoardsAddedMeanwhile() throws Exception {
        // dan belongs to no board, so the list first shows its empty view.
        Store.User dan = user("dan");
        login("dan", "pw");
        MainActivity main = startMain();
        waitUntil(() -> main.findViewById(R.id.ll_empty_view).isShown());
        synchronized (store) {
            group("设计", Arrays.asList(category(store.nextId(), "想法", 0)), dan);
        }

        // A finger pulls the empty view down 100 dp.
        View pull = main.findViewById(R.id.lv_groups);
        // x is the centre of the list, and dp converts density-independent units to pixels.
        float x = pull.getWidth() / 2f, dp = pull.getResources().getDisplayMetrics().density;
        // A down at y = 10, four moves of 25 dp each, and an up at 10 + 100 dp, all sent to the
        // list view.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 4; i++)
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10 + 25 * i * dp, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10 + 100 * dp, 0));
        waitUntil(() -> rowTexts(boardList(main)).contains("设计"));
    }

    @Test
    public void pinsHidesAndShowsABoardFromItsLongPressMenu() throws Exception {
        MainActivity main = startMain();
        ListView boards = boardList(main);

        assertEquals("运营", rowName(boards, 0));
        // Menu item 0 pins the board. The pin time lands in store.extra under "main.stick_times",
        // keyed "userId:boardId".
        longPressMenu(boards, "产品").clickOnItem(0);
        waitUntil(() -> "产品".equals(rowName(boards, 0)));
        assertTrue(stickTimes().containsKey(ann.id + ":" + product));
        assertEquals(View.VISIBLE, row(boards, 0).findViewById(R.id.lock_icon).getVisibility());

        // Menu item 1 hides the board: it drops to row 1 and is drawn at 0.4 alpha.
        longPressMenu(boards, "产品").clickOnItem(1);
        assertEquals("产品", rowName(boards, 1));
        assertEquals(0.4f, row(boards, 1).getAlpha(), 0.01f);

        // The same item again shows the board, and it returns to the top as it is still pinned.
        longPressMenu(boards, "产品").clickOnItem(1);
        assertEquals("产品", rowName(boards, 0));
    }

    @Test
    public void opensABoardFromTheList() throws Exception {
        MainActivity main = startMain();
        ListView boards = boardList(main);

        // Position 1 with id 0 points at the first board, because the list has one header view.
        boards.performItemClick(row(boards, 0), 1, 0);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void showsTheServerNoticeAndTheUnreadCount() throws Exception {
        synchronized (store) {
            // A notice URL in store.extra makes the server announce a notice to the app.
            store.extra.put("notice_url", server.root() + "/notice/1");
        }
        MainActivity main = startMain();

        idle();
        // The notice screen starts only after a server answer, so the test idles and then polls
        // for the started activity.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        NoticeActivity notice = next(main, NoticeActivity.class);
        WebView web = (WebView) notice.findViewById(R.id.v_web_view);
        assertEquals(server.root() + "/notice/1", shadowOf(web).getLastLoadedUrl());
        // A tap anywhere on the notice root closes it.
        notice.findViewById(R.id.r_root).performClick();
        idle();
        assertTrue(notice.isFinishing());

        CountNotifier.getInstance().setCount(3, true);
        // Runs the posted update so the header redraws with the new count.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 of the list's adapter is its header. The first child of that header carries
        // the unread text, for example "…(3)".
        View header = ((ViewGroup) boardList(main).getAdapter().getView(0, null, boardList(main))).getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(((TextView) header).getText().toString().endsWith("(3)"));
        header.performClick();
        assertEquals(MessageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreMenuOpensNewBoardAndSearch() throws Exception {
        MainActivity main = startMain();

        // Row 0 of the more menu opens the new-board screen, and row 1 opens search.
        clickMoreMenu(main, 0);
        assertEquals(CreateGroupActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickMoreMenu(main, 1);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsSortsAndFiltersMyTasks() throws Exception {
        MainActivity main = startMain();
        // Switches to the my-tasks tab.
        main.findViewById(R.id.rb_tab_task).performClick();
        ListView tasks = taskList(main);
        // Only the two tasks assigned to ann are listed.
        waitUntil(() -> taskCount(tasks) == 2);

        View bar = main.getActionBar().getCustomView();
        // Row 2 of the order popup sorts by deadline, and the button label changes to match.
        bar.findViewById(R.id.btn_order).performClick();
        clickPopupRow(2);
        // With deadlines 5000 and 0, 写周报 comes first.
        waitUntil(() -> "写周报".equals(taskContent(tasks, 0)));
        assertEquals(main.getString(R.string.deadline), ((TextView) bar.findViewById(R.id.btn_order)).getText());

        bar.findViewById(R.id.ib_new_task).performClick();
        // Row 1 of the new-task popup opens the category filter, started for a result.
        clickPopupRow(1);
        ShadowActivityResult picked = pick(main, SelectInAllCategoriesActivity.class);
        // Clearing the select-all box of "运营" clears its only category.
        ViewGroup boardsView = (ViewGroup) picked.activity.findViewById(R.id.ll_filter_groups);
        // Finds the 运营 section and clears its select-all box.
        for (int i = 0; i < boardsView.getChildCount(); i++)
            if ("运营".equals(((TextView) boardsView.getChildAt(i).findViewById(R.id.tv_group_name)).getText().toString()))
                boardsView.getChildAt(i).findViewById(R.id.cb_select_all).performClick();
        assertFalse(findCheckBox(boardsView, "收件箱").isChecked());
        // OK sets the picker's result, and deliver hands that result back to the main screen.
        picked.activity.findViewById(R.id.btn_ok).performClick();
        picked.deliver();

        waitUntil(() -> main.getString(R.string.filtered).equals(((TextView) bar.findViewById(R.id.tv_title)).getText()));
        // The server keeps inbox among ann's unwanted categories, and only the 产品 task remains in
        // the list.
        assertTrue(ann.unwantedCategories.contains(inbox));
        waitUntil(() -> taskCount(tasks) == 1);
    }

    @Test
    public void startsANewTaskFromMyTasks() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.rb_tab_task).performClick();
        View bar = main.getActionBar().getCustomView();

        bar.findViewById(R.id.ib_new_task).performClick();
        // Row 0 of the same popup opens the board picker instead.
        clickPopupRow(0);
        ShadowActivityResult picked = pick(main, SelectGroupActivity.class);
        AdapterView<?> boards = (AdapterView<?>) picked.activity.findViewById(R.id.lv_group);
        clickItem(boards, "产品");
        // Rows drawn again mark the board just tapped.
        for (int i = 0; i < boards.getCount(); i++) {
            // getView with no convertView draws each row fresh, so the selection mark reflects the
            // picker's current state.
            View row = boards.getAdapter().getView(i, null, boards);
            assertEquals(viewWithText(row, "产品") != null, row.findViewById(R.id.iv_selection).isSelected());
        }
        picked.activity.findViewById(R.id.btn_ok).performClick();

        // Confirming the board starts the publish screen for a result.
        Intent publish = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PublishTopicActivity.class.getName(), publish.getComponent().getClassName());
    }

    /** A moved task keeps the place that the server's order for the chosen sort gave it; an archived one leaves. */
    @Test
    public void movesAndArchivesATaskFromItsRowMenu() throws Exception {
        synchronized (store) {
            // Both tasks now have deadlines, 3000 and 5000, and the sort by deadline puts 5000
            // first.
            store.tasks.get(login).put("deadline", 3000L);
        }
        MainActivity main = startMain();
        main.findViewById(R.id.rb_tab_task).performClick();
        ListView tasks = taskList(main);
        waitUntil(() -> taskCount(tasks) == 2);
        View bar = main.getActionBar().getCustomView();

        // By deadline the later one ("写周报", 5000) comes first.
        bar.findViewById(R.id.btn_order).performClick();
        clickPopupRow(2);
        waitUntil(() -> "写周报".equals(taskContent(tasks, 0)));
        // Moving the task changes its category on the server and the category label on its row,
        // but its place in the list stays the same.
        rowMenu(tasks, "修好登录页", "移入\"进行中\"");
        waitUntil(() -> categoryOf(login) == doing);
        waitUntil(() -> categoryShown(tasks, "修好登录页").contains("进行中"));
        assertEquals("写周报", taskContent(tasks, 0));

        // By board name "产品" comes before "运营".
        bar.findViewById(R.id.btn_order).performClick();
        // Row 1 sorts by board name.
        clickPopupRow(1);
        waitUntil(() -> "修好登录页".equals(taskContent(tasks, 0)));
        rowMenu(tasks, "修好登录页", "移入\"待办\"");
        waitUntil(() -> categoryShown(tasks, "修好登录页").contains("待办"));
        assertEquals("修好登录页", taskContent(tasks, 0));

        // The row-menu entry named after the default category archives the task on the server, and
        // its row then leaves the list.
        rowMenu(tasks, "修好登录页", com.ellerio.xiaokanban.model.Defaults.DEFAULT_CATEGORY.getName());
        waitUntil(() -> Boolean.TRUE.equals(serverTask(login).get("archived")));
        waitUntil(() -> taskCount(tasks) == 1);
    }

    @Test
    public void meShowsMyNameAndOpensMyBoards() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.rb_tab_about_me).performClick();

        // The name comes from the logged-in user.
        assertEquals("ann", ((TextView) main.findViewById(R.id.my_name_textView)).getText().toString());
        main.findViewById(R.id.rl_my_group).performClick();
        assertEquals(MyGroupsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myBoardsOpensABoardAndLeavesOneButNotMyOwn() throws Exception {
        startMain();
        // After startMain has loaded ann's boards, the grid screen is built on its own and shows
        // both.
        MyGroupsActivity groups = Robolectric.buildActivity(MyGroupsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, groups.groupGrid.getAdapter().getCount());

        clickItem(groups.groupGrid, "产品");
        assertEquals(GroupActivity.class.getName(),
                shadowOf(groups).getNextStartedActivity().getComponent().getClassName());

        groups.okButton.performClick();
        // ann owns 产品, so leaving it fails with a toast.
        deleteButton(groups, "产品").performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(groups.getString(R.string.exit_group_failed_notify), ShadowToast.getTextOfLatestToast());

        deleteButton(groups, "运营").performClick();
        // Leaving 运营 removes ann from its members on the server and then from the grid.
        waitUntil(() -> !store.members.get(ops).containsKey(ann.id));
        waitUntil(() -> groups.groupGrid.getAdapter().getCount() == 1);
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity main = startMain();

        // The first back press only shows a toast. A second press finishes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_twice_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void checksForUpdatesOnceARunWhenShown() throws Exception {
        AtomicInteger checks = updateChecksAnswered();
        // A new run checks when the main screen shows; no update shows nothing.
        CheckForUpdateUtil.updateChecking = false;
        // updateChecking is a static flag that lasts across screens, so clearing it stands for a
        // new run of the app.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> checks.get() == 1);
        assertNull(ShadowDialog.getLatestDialog());

        // Later resumes of that run don't check again; the next run is offered the optional update.
        setUpdate(2, 1, "Faster boards");
        // This resume comes while the flag is still set, so no check is made. The next resume
        // comes after the flag is cleared, so it checks and is offered update 2.
        main.pause().resume();
        CheckForUpdateUtil.updateChecking = false;
        main.pause().resume();
        AlertDialog optional = waitForUpdateDialog(null, "Faster boards");
        // "Later" on an optional update keeps the app open.
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.get().isFinishing());

        // A required update can't be put off: "later" leaves the app.
        setUpdate(2, 2, "Old protocol ends");
        CheckForUpdateUtil.updateChecking = false;
        main.pause().resume();
        // Passing the earlier dialog makes the wait ignore it and hold out for a newer one.
        AlertDialog required = waitForUpdateDialog(optional, "Old protocol ends");
        assertFalse(shadowOf(required).isCancelable());
        // Three checks: the first run and the two cleared runs. The resume without clearing added
        // none.
        assertEquals(3, checks.get());
        // "Later" on a required update finishes the main screen.
        required.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().isFinishing());
    }

    // ---- helpers

    /** Counts the app's update checks whose answers have been handled. */
    private static AtomicInteger updateChecksAnswered() throws Exception {
        // requestQueue is private, so it is reached by reflection on the RequestManager instance.
        // The listener counts each finished CheckForUpdatesRequest, and an AtomicInteger holds the
        // count the tests poll.
        Field field = RequestManager.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        AtomicInteger checks = new AtomicInteger();
        ((RequestQueue) field.get(RequestManager.getInstance())).addRequestFinishedListener(
                request -> { if (request instanceof CheckForUpdatesRequest) checks.incrementAndGet(); });
        return checks;
    }

    private static AlertDialog waitForUpdateDialog(AlertDialog previous, String message) throws Exception {
        // previous is null for the first dialog. Otherwise the wait skips a dialog already seen.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != previous);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dialog.getContext().getString(R.string.prompt_update), shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private MainActivity startMain() throws Exception {
        // setup runs the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The progress bar goes once the board list has come from the server.
        View progress = main.fragments[0].getView().findViewById(R.id.progress_bar);
        waitUntil(() -> progress.getVisibility() == View.GONE);
        return main;
    }

    private static ListView boardList(MainActivity main) {
        return ((PullToRefreshListView) main.findViewById(R.id.lv_groups)).getRefreshableView();
    }

    private static ListView taskList(MainActivity main) {
        return ((PullToRefreshListView) main.findViewById(R.id.lv_tasks)).getRefreshableView();
    }

    private static String rowName(ListView list, int index) {
        return text(row(list, index), R.id.group_name);
    }

    private static List<String> rowTexts(ListView list) {
        // Idles first so pending list updates are applied. Rows are drawn from the adapter with no
        // convertView, so rows off screen are read too, along with every text view in them.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<View> views = new ArrayList<>();
            findTexts(list.getAdapter().getView(i, null, list), views);
            for (View v : views) texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    private static org.robolectric.shadows.ShadowAlertDialog longPressMenu(ListView boards, String name) {
        // Adapter position i is passed for row i - 1, the one-position offset matching the list's
        // header. The menu is read back as the latest dialog shown.
        for (int i = 1; i < boards.getAdapter().getCount(); i++) {
            if (name.equals(rowName(boards, i - 1))) {
                boards.getOnItemLongClickListener().onItemLongClick(boards, row(boards, i - 1), i, i);
                return shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
            }
        }
        throw new AssertionError("no board " + name);
    }

    private static void clickMoreMenu(MainActivity main, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Searches from the decor view because the more button lives in the action bar, outside
        // the content view.
        View more = main.getWindow().getDecorView().findViewById(R.id.v_action_more);
        assertNotNull("no more button in the action bar", more);
        more.performClick();
        clickPopupRow(position);
    }

    /** Clicks a row of the OptionMenu (a ListPopupWindow) shown last. */
    private static void clickPopupRow(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        // Position and id are both the row index. Idling afterwards lets the click's handler run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the row's "more" menu (after its button's rotation) and picks {@code entry}. */
    private void rowMenu(ListView tasks, String content, String entry) throws Exception {
        View row = null;
        // Only rows currently attached are searched, and the last one matching wins.
        for (int i = 0; i < tasks.getChildCount(); i++) {
            TextView text = (TextView) tasks.getChildAt(i).findViewById(R.id.tv_content);
            if (text != null && content.equals(text.getText().toString()))
                row = tasks.getChildAt(i);
        }
        assertNotNull("no row " + content, row);
        row.findViewById(R.id.ib_more).performClick();
        // Advances the clock 300 ms so the button's rotation ends and the popup is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<View> rows = new ArrayList<>();
        // Menu entries are the views with id layout_event, matched by their menu_text.
        find(popup.getContentView(), R.id.layout_event, rows);
        for (View r : rows)
            if (entry.equals(((TextView) r.findViewById(R.id.menu_text)).getText().toString())) {
                r.performClick();
                popup.dismiss();
                return;
            }
        throw new AssertionError("no menu entry " + entry);
    }

    private static int taskCount(ListView tasks) {
        // Headers and footers are left out, so an empty task list counts as 0.
        return tasks.getAdapter().getCount() - tasks.getHeaderViewsCount() - tasks.getFooterViewsCount();
    }

    private static String taskContent(ListView tasks, int index) {
        return text(tasks.getAdapter().getView(index, null, tasks), R.id.tv_content);
    }

    private static String categoryShown(ListView tasks, String content) {
        for (int i = 0; i < taskCount(tasks); i++) {
            View row = tasks.getAdapter().getView(i, null, tasks);
            if (content.equals(text(row, R.id.tv_content)))
                return text(row, R.id.tv_category);
        }
        // Returns an empty string when no row matches, so contains() checks fail until the row
        // appears.
        return "";
    }

    private static View deleteButton(MyGroupsActivity groups, String name) {
        // Only attached grid cells are searched.
        for (int i = 0; i < groups.groupGrid.getChildCount(); i++) {
            View cell = groups.groupGrid.getChildAt(i);
            if (name.equals(text(cell, R.id.item_group_basic_info_tv_name)))
                return cell.findViewById(R.id.item_group_basic_info_ib_delete);
        }
        throw new AssertionError("no board " + name);
    }

    /** An activity started for a result from {@code from}, built, and a way to hand its result back. */
    private static final class ShadowActivityResult {
        Activity from;
        Intent intent;
        Activity activity;

        void deliver() {
            // Hands the picked activity's result code and intent back to from, as if it had
            // finished. The idle runs the handling.
            shadowOf(from).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ShadowActivityResult pick(Activity from, Class<? extends Activity> type) {
        ShadowActivityResult result = new ShadowActivityResult();
        result.from = from;
        // Takes the intent from the next started-for-result activity, checks its target class, and
        // builds that activity with the same intent.
        result.intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), result.intent.getComponent().getClassName());
        result.activity = Robolectric.buildActivity(type, result.intent).setup().get();
        return result;
    }

    private static CheckBox findCheckBox(View root, String text) {
        List<View> texts = new ArrayList<>();
        // CheckBox extends TextView, so findTexts gathers the boxes along with the other text
        // views.
        findTexts(root, texts);
        for (View v : texts)
            if (v instanceof CheckBox && text.equals(((CheckBox) v).getText().toString())) return (CheckBox) v;
        throw new AssertionError("no check box " + text);
    }

    private static ListView findList(View view) {
        // Searches depth first and returns the first ListView found, or null.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        return null;
    }

    private static void find(View view, int id, List<View> out) {
        // Collects every view carrying the id, including the root itself.
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, out);
    }

    private static void findTexts(View view, List<View> out) {
        if (view instanceof TextView) out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findTexts(((ViewGroup) view).getChildAt(i), out);
    }

    // ---- server records

    @SuppressWarnings("unchecked")
    private Map<String, Long> stickTimes() {
        synchronized (store) {
            Object times = store.extra.get("main.stick_times");
            // Returns an empty map when nothing has been pinned yet, so containsKey is simply
            // false.
            return times == null ? new LinkedHashMap<String, Long>() : (Map<String, Long>) times;
        }
    }

    private Map<String, Object> serverTask(long id) {
        synchronized (store) {
            return store.tasks.get(id);
        }
    }

    private long categoryOf(long taskId) {
        // The task's category is a nested map, and its category_id is read as a Number.
        return ((Number) ((Map<?, ?>) serverTask(taskId).get("category")).get("category_id")).longValue();
    }

    /** An open task in {@code categoryId}, assigned to {@code assignee} by the board's owner. */
    private long task(long groupId, long categoryId, Store.User assignee, String content, long deadline) {
        // The board owner's JSON is used as both creator and assignor.
        Object owner = store.groups.get(groupId).get("owner");
        Map<String, Object> task = task(groupId, store.categories.get(categoryId), content, assignee);
        task.putAll(map("creator", owner, "assignor", owner, "assignee", store.memberJson(assignee),
                "deadline", deadline));
        // task_id is stored as a Number and is read as a long.
        return ((Number) task.get("task_id")).longValue();
    }
}
