package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.TextView;

import com.ellerio.stubserver.StubServer;
import com.ellerio.stubserver.Store;
import com.ellerio.xiaokanban.LoginHelper;
import com.ellerio.xiaokanban.LoginListener;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.wxapi.WeChatManager;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Task details and editing (TaskActivity and its pickers) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    private static StubServer server;
    private Store store;
    private Store.User ann;
    private Store.User bob;
    private long board;
    private long otherBoard;
    private long todo;
    private long doing;
    private long label;
    private long task;
    private long comment;
    private Activity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("xiaokanban.baseUrl", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("xiaokanban.baseUrl");
        server.stop();
    }

    /** Ann owns two boards; "修好登录页" sits in the first one with a comment of Bob's. */
    @Before
    public void setUp() throws Exception {
        store = server.store;
        synchronized (store) {
            store.users.clear();
            store.groups.clear();
            store.tasks.clear();
            store.comments.clear();
            store.members.clear();
            store.extra.clear();
            ann = user("ann");
            bob = user("bob");
            todo = store.nextId();
            doing = store.nextId();
            label = store.nextId();
            board = group("产品", ann, map("label_id", label, "name", "紧急", "color", "e74c3c"),
                    category(todo, "待办", 0), category(doing, "进行中", 1));
            store.members.get(board).put(bob.id, store.memberJson(bob));
            otherBoard = group("运营", ann, null, category(store.nextId(), "收件箱", 0));
            task = store.nextId();
            comment = store.nextId();
            long now = store.now();
            Map<String, Object> reply = map("comment_id", comment, "create_time", now, "content", "我来看看",
                    "creator", store.memberJson(bob));
            store.comments.put(comment, reply);
            store.tasks.put(task, map("task_id", task, "group_id", board, "category", category(board, todo),
                    "creator", store.memberJson(ann), "subscription_list", new ArrayList<>(), "create_time", now,
                    "update_time", now, "categorize_time", now, "archive_time", 0L,
                    "share_link", server.root() + "/share/" + task, "status", 1L, "content", "修好登录页",
                    "image_list", new ArrayList<>(), "file_list", new ArrayList<>(), "label_list", new ArrayList<>(),
                    "reminder_list", new ArrayList<>(), "comment_list", new ArrayList<>(Arrays.asList(reply)),
                    "archived", false, "deadline", 0L));
        }
        WeChatManager.init(RuntimeEnvironment.getApplication());
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<ApiResultCode> login = new AtomicReference<>();
        LoginHelper.loginWithAccount(new LoginListener() {
            @Override
            public void onLoginResult(boolean isSucceed, ApiResultCode code) {
                login.set(code);
            }
        }, launcher, "ann", "pw");
        waitUntil(() -> login.get() != null);
        assertEquals(ApiResultCode.API_REQUEST_SUCCEED, login.get());
        for (long id : new long[]{board, otherBoard}) {
            byte[] json = new Gson().toJson(store.groups.get(id)).getBytes(StandardCharsets.UTF_8);
            GroupManager.getInstance().putGroup(ModelReader.fromBytes(json).readGroup(), false);
            byte[] members = new Gson().toJson(new ArrayList<>(store.members.get(id).values()))
                    .getBytes(StandardCharsets.UTF_8);
            MemberCache.getInstance().putMembers(id, ModelReader.fromBytes(members).readUserList(), false);
        }
    }

    @Test
    public void opensByIdWithContentCategoryAndThreadedComments() throws Exception {
        TaskActivity activity = open();

        assertEquals("修好登录页", text(activity, R.id.tv_short_content));
        assertEquals("待办", text(activity, R.id.tv_category));
        assertEquals("评论 1", text(activity, R.id.tv_comment_count));
        assertEquals("我来看看", text(activity.findViewById(R.id.ll_comment), R.id.tv_content));
        assertEquals("产品", activity.getActionBar().getTitle().toString());
    }

    @Test
    public void pullToRefreshReloadsTheTask() throws Exception {
        TaskActivity activity = open();
        synchronized (store) {
            serverTask().put("content", "修好登录页和注册页");
        }

        View refresh = activity.findViewById(R.id.refresh_layout);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}})
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));

        waitUntil(() -> "修好登录页和注册页".equals(text(activity, R.id.tv_short_content)));
        assertFalse(activity.mRefreshLayout.isRefreshing());
    }

    @Test
    public void aDeletedTaskIsNotOpened() throws Exception {
        synchronized (store) {
            store.tasks.remove(task);
        }
        TaskActivity activity = open();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.open_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void archivesAndMovesToAnotherCategoryFromTheCategoryMenu() throws Exception {
        TaskActivity activity = open();

        pickFromCategoryMenu(activity, "进行中");
        waitUntil(() -> "进行中".equals(text(activity, R.id.tv_category)));
        assertEquals(doing, categoryId(serverTask()));

        pickFromCategoryMenu(activity, com.ellerio.xiaokanban.model.Defaults.DEFAULT_CATEGORY.getName());
        waitUntil(() -> Boolean.TRUE.equals(serverTask().get("archived")));
        waitUntil(() -> text(activity, R.id.tv_category).endsWith("(已归档)"));
    }

    @Test
    public void movesToAnotherBoard() throws Exception {
        TaskActivity activity = open();

        pickBoard(activity, R.id.btn_move_to, "运营");

        waitUntil(() -> "运营".equals(activity.getActionBar().getTitle().toString()));
        assertEquals(otherBoard, ((Number) serverTask().get("group_id")).longValue());
    }

    @Test
    public void copiesToABoard() throws Exception {
        TaskActivity activity = open();

        pickBoard(activity, R.id.btn_copy_to, "运营");

        waitUntil(() -> activity.getString(R.string.copy_succeed).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> copy = null;
        for (Map<String, Object> t : store.tasks.values())
            if (((Number) t.get("task_id")).longValue() != task) copy = t;
        assertEquals(otherBoard, ((Number) copy.get("group_id")).longValue());
        assertEquals("修好登录页", copy.get("content"));
        assertEquals(board, ((Number) serverTask().get("group_id")).longValue());
    }

    @Test
    public void setsADeadline() throws Exception {
        TaskActivity activity = open();

        activity.findViewById(R.id.btn_set_deadline).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, Calendar.MARCH, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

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
        clickItem((AdapterView<?>) picker.pager.getChildAt(0).findViewById(R.id.gv_members), "bob");
        picker.reminderRadio.performClick();
        clickItem((AdapterView<?>) picker.pager.getChildAt(1).findViewById(R.id.gv_members), "bob");
        picker.findViewById(R.id.btn_ok).performClick();

        waitUntil(() -> serverTask().get("assignee") != null);
        assertEquals(bob.id, ((Number) ((Map<?, ?>) serverTask().get("assignee")).get("user_id")).longValue());
        assertEquals(1, ((List<?>) serverTask().get("reminder_list")).size());
        waitUntil(() -> "bob".equals(text(activity, R.id.tv_assignee)));
    }

    @Test
    public void setsLabels() throws Exception {
        TaskActivity activity = open();

        activity.findViewById(R.id.btn_set_label).performClick();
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

        subscribe.performClick();
        waitUntil(() -> ((List<?>) serverTask().get("subscription_list")).size() == 1);
        waitUntil(activity::isSubscribed);
        assertTrue(subscribe.isChecked());

        subscribe.performClick();
        waitUntil(() -> ((List<?>) serverTask().get("subscription_list")).isEmpty());
        waitUntil(() -> !subscribe.isChecked());
    }

    @Test
    public void deletesAfterConfirming() throws Exception {
        TaskActivity activity = open();

        activity.findViewById(R.id.ib_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(activity::isFinishing);
        assertNull(store.tasks.get(task));
    }

    @Test
    public void copiesAndDeletesACommentFromItsMenu() throws Exception {
        TaskActivity activity = open();

        activity.findViewById(R.id.ll_root_comment).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我来看看", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.ll_root_comment).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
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
        assertEquals("产品", text(full, R.id.tv_group_name));
    }

    @Test
    public void sharesToWeChat() throws Exception {
        TaskActivity activity = open();

        shadowOf(activity).clickMenuItem(R.id.action_share);

        // The WeChat stand-in answers the share by starting the app's own WXEntryActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.ellerio.xiaokanban.wxapi.WXEntryActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void opensAMembersProfileFromAnAvatar() throws Exception {
        TaskActivity activity = open();

        activity.findViewById(R.id.ll_comment).findViewById(R.id.iv_creator_avatar).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), intent.getComponent().getClassName());
    }

    // ---- helpers

    private TaskActivity open() throws Exception {
        TaskActivity.startWithTaskId(launcher, task, null);
        TaskActivity activity = next(launcher, TaskActivity.class);
        waitUntil(() -> activity.mTask != null || activity.isFinishing());
        return activity;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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
        activity.findViewById(button).performClick();
        SelectGroupActivity picker = next(activity, SelectGroupActivity.class);
        clickItem((AdapterView<?>) picker.findViewById(R.id.lv_group), name);
        picker.findViewById(R.id.btn_ok).performClick();
    }

    /** Clicks the row whose tv_name / text shows {@code name}. */
    private static void clickItem(AdapterView<?> list, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            if (row == null) row = list.getAdapter().getView(i, null, (ViewGroup) list);
            List<View> texts = new ArrayList<>();
            findTexts(row, texts);
            for (View t : texts)
                if (name.equals(((TextView) t).getText().toString())) {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                    return;
                }
        }
        throw new AssertionError("no row " + name);
    }

    private static void find(View view, int id, List<View> out) {
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, out);
    }

    private static void findTexts(View view, List<View> out) {
        if (view instanceof TextView) out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findTexts(((ViewGroup) view).getChildAt(i), out);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Map<String, Object> serverTask() {
        synchronized (store) {
            return store.tasks.get(task);
        }
    }

    private static long categoryId(Map<String, Object> task) {
        return ((Number) ((Map<?, ?>) task.get("category")).get("category_id")).longValue();
    }

    /** Volley answers on its own threads and delivers on the main looper: wait a bounded time. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.call());
    }

    // ---- server records

    private Store.User user(String name) {
        Store.User u = new Store.User();
        u.id = store.nextId();
        u.account = name;
        u.password = "pw";
        u.name = name;
        u.joinTime = store.now();
        store.users.put(u.id, u);
        return u;
    }

    @SafeVarargs
    private final long group(String name, Store.User owner, Map<String, Object> label, Map<String, Object>... categories) {
        long id = store.nextId();
        long now = store.now();
        List<Map<String, Object>> labels = new ArrayList<>();
        if (label != null) labels.add(label);
        store.groups.put(id, map("group_id", id, "name", name, "owner", store.memberJson(owner),
                "invite_url", server.root() + "/invite/" + id, "status", 1L, "update_time", now, "create_time", now,
                "join_time", now, "stick_time", 0L, "archived_task_count", 0L,
                "category_list", new ArrayList<>(Arrays.asList(categories)), "label_list", labels,
                "admin_list", new ArrayList<>()));
        Map<Long, Map<String, Object>> members = new LinkedHashMap<>();
        members.put(owner.id, store.memberJson(owner));
        store.members.put(id, members);
        return id;
    }

    private Map<String, Object> category(long id, String name, int position) {
        Map<String, Object> c = map("category_id", id, "name", name, "position", position, "task_count", 0,
                "status", 1);
        store.categories.put(id, c);
        return c;
    }

    private Map<String, Object> category(long groupId, long id) {
        for (Object c : (List<?>) store.groups.get(groupId).get("category_list"))
            if (((Number) ((Map<?, ?>) c).get("category_id")).longValue() == id) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) c;
                return m;
            }
        throw new AssertionError();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
