/*
 * Exercises TaskActivity against the shared store. setUp seeds two boards, a label, one task with
 * a comment by Bob, logs Ann in and caches both boards; each test then opens the task through
 * open(). Tests act through the activity's buttons, menus and the picker activities it starts,
 * then read the task map back with serverTask(), using waitUntil for the asynchronous request and
 * the screen refresh. Pickers are built by hand from the intent TaskActivity started, and results
 * are passed back with receiveResult where the flow needs them.
 */
package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.ellerio.stubserver.Store;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Task details and editing (TaskActivity and its pickers) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest extends TestApp {

    /**
     * Ann is the signed-in owner of both boards; Bob belongs only to the first board and wrote the
     * seeded comment.
     */
    private Store.User ann;
    private Store.User bob;
    /**
     * Store ids of the two boards; board holds both categories and the label.
     */
    private long board;
    private long otherBoard;
    private long todo;
    private long doing;
    private long label;
    /**
     * Store ids of the seeded task and its single comment.
     */
    private long task;
    private long comment;

    /** Ann owns two boards; "修好登录页" sits in the first one with a comment of Bob's. */
    @Before
    public void setUp() throws Exception {
        synchronized (store) {
            ann = user("ann");
            bob = user("bob");
            // Ids are reserved before the board is built, because group(...) and the label list
            // refer to them.
            todo = store.nextId();
            doing = store.nextId();
            label = store.nextId();
            board = group("产品", Arrays.asList(category(todo, "待办", 0), category(doing, "进行中", 1)), ann, bob);
            // The label list is put on the stored board after group() returns; the ArrayList copy
            // makes it resizable, unlike Arrays.asList.
            store.groups.get(board).put("label_list",
                    new ArrayList<>(Arrays.asList(map("label_id", label, "name", "紧急", "color", "e74c3c"))));
            otherBoard = group("运营", Arrays.asList(category(store.nextId(), "收件箱", 0)), ann);
            Map<String, Object> t = task(board, store.categories.get(todo), "修好登录页", ann);
            // The id is read as a Number and widened, so Integer and Long values both work.
            task = ((Number) t.get("task_id")).longValue();
            comment = store.nextId();
            // The comment reuses the task's create_time and Bob's member JSON as creator. It is
            // registered both in store.comments and in the task's comment_list, and the list is
            // resizable so a deletion can empty it.
            Map<String, Object> reply = map("comment_id", comment, "create_time", t.get("create_time"),
                    "content", "我来看看", "creator", store.memberJson(bob));
            store.comments.put(comment, reply);
            t.put("comment_list", new ArrayList<>(Arrays.asList(reply)));
        }
        // Login comes after seeding, so the account already exists in the store.
        login("ann", "pw");
        cache(true, board, otherBoard);
    }

    @Test
    public void opensByIdWithContentCategoryAndThreadedComments() throws Exception {
        TaskActivity activity = open();

        assertEquals("修好登录页", text(activity, R.id.tv_short_content));
        assertEquals("待办", text(activity, R.id.tv_category));
        // The count text matches the one seeded comment; 435 expects it to drop to 0 after
        // deletion.
        assertEquals("评论 1", text(activity, R.id.tv_comment_count));
        assertEquals("我来看看", text(activity.findViewById(R.id.ll_comment), R.id.tv_content));
        // The action-bar title is the board name, not the task's.
        assertEquals("产品", activity.getActionBar().getTitle().toString());
    }

    @Test
    public void pullToRefreshReloadsTheTask() throws Exception {
        TaskActivity activity = open();
        synchronized (store) {
            // The content changes only in the store after the first load, so the new text can only
            // appear through a reload.
            serverTask().put("content", "修好登录页和注册页");
        }

        View refresh = activity.findViewById(R.id.refresh_layout);
        // Down, two moves and up, all at x 100, drag from y 10 to y 600: a long downward pull that
        // starts the layout refreshing.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}})
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));

        waitUntil(() -> "修好登录页和注册页".equals(text(activity, R.id.tv_short_content)));
        // The spinner must have stopped once the reloaded content shows.
        assertFalse(activity.mRefreshLayout.isRefreshing());
    }

    @Test
    public void aDeletedTaskIsNotOpened() throws Exception {
        synchronized (store) {
            store.tasks.remove(task);
        }
        // open() also returns when the activity finishes, so a failed load does not wait on mTask.
        TaskActivity activity = open();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.open_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void archivesAndMovesToAnotherCategoryFromTheCategoryMenu() throws Exception {
        TaskActivity activity = open();

        pickFromCategoryMenu(activity, "进行中");
        waitUntil(() -> "进行中".equals(text(activity, R.id.tv_category)));
        // The category id in the store confirms the move reached the server side, not only the
        // label on screen.
        assertEquals(doing, categoryId(serverTask()));

        // Picking the default category's name from the menu archives the task instead of moving
        // it.
        pickFromCategoryMenu(activity, com.ellerio.xiaokanban.model.Defaults.DEFAULT_CATEGORY.getName());
        waitUntil(() -> Boolean.TRUE.equals(serverTask().get("archived")));
        // An archived task's category label ends with this suffix.
        waitUntil(() -> text(activity, R.id.tv_category).endsWith("(已归档)"));
    }

    @Test
    public void movesToAnotherBoard() throws Exception {
        TaskActivity activity = open();

        pickBoard(activity, R.id.btn_move_to, "运营");

        waitUntil(() -> "运营".equals(activity.getActionBar().getTitle().toString()));
        // group_id in the store must now be the other board, and the title follows it.
        assertEquals(otherBoard, ((Number) serverTask().get("group_id")).longValue());
    }

    @Test
    public void copiesToABoard() throws Exception {
        TaskActivity activity = open();

        pickBoard(activity, R.id.btn_copy_to, "运营");

        waitUntil(() -> activity.getString(R.string.copy_succeed).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> copy = null;
        // Any task whose id differs from the original is taken as the copy, so the store is
        // expected to hold just these two.
        for (Map<String, Object> t : store.tasks.values())
            if (((Number) t.get("task_id")).longValue() != task) copy = t;
        assertEquals(otherBoard, ((Number) copy.get("group_id")).longValue());
        assertEquals("修好登录页", copy.get("content"));
        // Copying leaves the original task on its board.
        assertEquals(board, ((Number) serverTask().get("group_id")).longValue());
    }

    @Test
    public void setsADeadline() throws Exception {
        TaskActivity activity = open();

        activity.findViewById(R.id.btn_set_deadline).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so MARCH is 2.
        date.updateDate(2030, Calendar.MARCH, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker appears only after the date dialog's callback has run on the main
        // looper, so it is idled before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // clear() zeroes every field first, so expected has zero seconds and milliseconds in the
        // default time zone, the exact millisecond value the store's deadline must equal.
        Calendar expected = Calendar.getInstance();
        expected.clear();
        expected.set(2030, Calendar.MARCH, 15, 9, 30);
        waitUntil(() -> ((Number) serverTask().get("deadline")).longValue() == expected.getTimeInMillis());
    }

    @Test
    public void assignsAMemberAndSetsReminders() throws Exception {
        TaskActivity activity = open();

        activity.findViewById(R.id.btn_assign).performClick();
        SelectAssigneeAndReminderActivity picker = next(activity, SelectAssigneeAndReminderActivity.class);
        // The picker's pager holds two member grids: page 0 picks the assignee, page 1, reached
        // through reminderRadio, picks reminder members.
        clickItem((AdapterView<?>) picker.pager.getChildAt(0).findViewById(R.id.gv_members), "bob");
        picker.reminderRadio.performClick();
        clickItem((AdapterView<?>) picker.pager.getChildAt(1).findViewById(R.id.gv_members), "bob");
        picker.findViewById(R.id.btn_ok).performClick();

        waitUntil(() -> serverTask().get("assignee") != null);
        assertEquals(bob.id, ((Number) ((Map<?, ?>) serverTask().get("assignee")).get("user_id")).longValue());
        // Picking Bob on the reminder page gives exactly one reminder entry.
        assertEquals(1, ((List<?>) serverTask().get("reminder_list")).size());
        waitUntil(() -> "bob".equals(text(activity, R.id.tv_assignee)));
    }

    @Test
    public void setsLabels() throws Exception {
        TaskActivity activity = open();

        activity.findViewById(R.id.btn_set_label).performClick();
        // getNextStartedActivityForResult keeps the request intent, which receiveResult needs to
        // match the label picker's result.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectLabelActivity picker = Robolectric.buildActivity(SelectLabelActivity.class, intent).setup().get();
        clickItem((AdapterView<?>) picker.findViewById(R.id.lv_label), "紧急");
        picker.findViewById(R.id.btn_ok).performClick();
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        waitUntil(() -> ((List<?>) serverTask().get("label_list")).size() == 1);
        assertEquals(label, ((Number) ((Map<?, ?>) ((List<?>) serverTask().get("label_list")).get(0))
                .get("label_id")).longValue());
    }

    @Test
    public void subscribesAndUnsubscribes() throws Exception {
        TaskActivity activity = open();
        CheckBox subscribe = (CheckBox) activity.findViewById(R.id.cb_subscribe);

        // Each click toggles the subscription; both the store's subscription_list and the
        // activity's own state and checkbox are awaited.
        subscribe.performClick();
        waitUntil(() -> ((List<?>) serverTask().get("subscription_list")).size() == 1);
        waitUntil(activity::isSubscribed);
        assertTrue(subscribe.isChecked());

        subscribe.performClick();
        waitUntil(() -> ((List<?>) serverTask().get("subscription_list")).isEmpty());
        waitUntil(() -> !activity.isSubscribed());
        waitUntil(() -> !subscribe.isChecked());
    }

    @Test
    public void deletesAfterConfirming() throws Exception {
        TaskActivity activity = open();

        activity.findViewById(R.id.ib_delete).performClick();
        // The confirmation dialog is read only after the main looper has idled.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(activity::isFinishing);
        assertNull(store.tasks.get(task));
    }

    @Test
    public void copiesAndDeletesACommentFromItsMenu() throws Exception {
        TaskActivity activity = open();

        activity.findViewById(R.id.ll_root_comment).performLongClick();
        // On the comment's long-press menu, item 1 copies the comment text to the clipboard.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我来看看", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.ll_root_comment).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ann's menu for the comment has three items, and item 2 deletes it.
        assertEquals(3, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(2);

        waitUntil(() -> ((List<?>) serverTask().get("comment_list")).isEmpty());
        waitUntil(() -> "评论 0".equals(text(activity, R.id.tv_comment_count)));
    }

    @Test
    public void showsTheHistory() throws Exception {
        TaskActivity activity = open();
        CheckBox subscribe = (CheckBox) activity.findViewById(R.id.cb_subscribe);
        subscribe.performClick();
        waitUntil(() -> ((List<?>) serverTask().get("subscription_list")).size() == 1);

        activity.findViewById(R.id.tv_view_task_log).performClick();
        TaskActionListActivity log = next(activity, TaskActionListActivity.class);

        // After the subscription the history must hold two entries, and row 1 must render a
        // non-empty summary.
        waitUntil(() -> log.adapter.getCount() == 2);
        assertTrue(text(log.actionList.getAdapter().getView(1, null, log.actionList), R.id.tv_summary).length() > 0);
    }

    @Test
    public void readsTheFullDescription() throws Exception {
        StringBuilder longText = new StringBuilder();
        while (longText.length() <= 400) longText.append("很长的描述。");
        synchronized (store) {
            serverTask().put("content", longText.toString());
        }
        TaskActivity activity = open();

        activity.findViewById(R.id.tv_long_content).performClick();
        TopicFullTextActivity full = next(activity, TopicFullTextActivity.class);

        assertEquals(longText.toString(), text(full, R.id.tv_content));
        // The full-text screen shows the whole content and the board name.
        assertEquals("产品", text(full, R.id.tv_group_name));
    }

    @Test
    public void sharesToWeChat() throws Exception {
        TaskActivity activity = open();

        shadowOf(activity).clickMenuItem(R.id.action_share);

        // The WeChat stand-in answers the share by starting the app's own WXEntryActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Sharing ends in an intent addressed to the app's own WXEntryActivity.
        assertEquals(com.ellerio.xiaokanban.wxapi.WXEntryActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void opensAMembersProfileFromAnAvatar() throws Exception {
        TaskActivity activity = open();

        // The avatar inside the comment row opens the member's profile.
        activity.findViewById(R.id.ll_comment).findViewById(R.id.iv_creator_avatar).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), intent.getComponent().getClassName());
    }

    // ---- helpers

    private TaskActivity open() throws Exception {
        // Starts the task screen from launcher by id, builds the TaskActivity it started, and
        // waits until the task has loaded or the activity is finishing.
        TaskActivity.startWithTaskId(launcher, task, null);
        TaskActivity activity = next(launcher, TaskActivity.class);
        waitUntil(() -> activity.mTask != null || activity.isFinishing());
        return activity;
    }

    private void pickFromCategoryMenu(TaskActivity activity, String name) throws Exception {
        ((CheckBox) activity.findViewById(R.id.cb_categorize)).setChecked(true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<View> rows = new ArrayList<>();
        find(popup.getContentView(), R.id.layout_event, rows);
        for (View row : rows)
            if (name.equals(text(row, R.id.menu_text))) row.performClick();
        ((CheckBox) activity.findViewById(R.id.cb_categorize)).setChecked(false);
    }

    private void pickBoard(TaskActivity activity, int button, String name) throws Exception {
        // The button starts SelectGroupActivity; the board row is picked by its shown name and
        // confirmed with OK.
        activity.findViewById(button).performClick();
        SelectGroupActivity picker = next(activity, SelectGroupActivity.class);
        clickItem((AdapterView<?>) picker.findViewById(R.id.lv_group), name);
        picker.findViewById(R.id.btn_ok).performClick();
    }

    /** Clicks the row whose tv_name / text shows {@code name}. */
    private static void find(View view, int id, List<View> out) {
        // Depth-first walk that adds view itself and every descendant with the given id to out.
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, out);
    }

    private Map<String, Object> serverTask() {
        // The map is fetched under the store's lock and is null once the task has been deleted.
        synchronized (store) {
            return store.tasks.get(task);
        }
    }

    private static long categoryId(Map<String, Object> task) {
        // The category is stored as a nested map whose category_id is a Number.
        return ((Number) ((Map<?, ?>) task.get("category")).get("category_id")).longValue();
    }
}
