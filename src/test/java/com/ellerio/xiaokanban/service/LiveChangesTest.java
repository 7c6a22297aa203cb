package com.ellerio.xiaokanban.service;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerio.stubserver.Store;
import com.ellerio.stubserver.StubServer;
import com.ellerio.xiaokanban.LoginHelper;
import com.ellerio.xiaokanban.LoginListener;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.activities.MainActivity;
import com.ellerio.xiaokanban.activities.SettingActivity;
import com.ellerio.xiaokanban.cache.CountNotifier;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.database.service.GroupService;
import com.ellerio.xiaokanban.database.service.MemberService;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.wxapi.WeChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** The wait-change service started by the main screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LiveChangesTest {

    private static StubServer server;
    private Store store;
    private Store.User ann;
    private Store.User bob;
    private long product;
    private long todo;
    private ServiceController<WaitChangeService> service;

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

    /** Ann owns "产品" (待办), where Bob is a member. */
    @Before
    public void setUp() throws Exception {
        store = server.store;
        synchronized (store) {
            store.users.clear();
            store.groups.clear();
            store.tasks.clear();
            store.members.clear();
            store.extra.clear();
            ann = user("ann");
            bob = user("bob");
            todo = store.nextId();
            product = group("产品", ann, map("category_id", todo, "name", "待办", "position", 0, "task_count", 0, "status", 1));
            store.members.get(product).put(bob.id, store.memberJson(bob));
        }
        CountNotifier.getInstance().setCount(0, false);
        GroupManager.getInstance().clearGroups(false);
        MemberCache.getInstance().clearAll();
        WeChatManager.init(RuntimeEnvironment.getApplication());
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<ApiResultCode> result = new AtomicReference<>();
        LoginHelper.loginWithAccount(new LoginListener() {
            @Override
            public void onLoginResult(boolean isSucceed, ApiResultCode code) {
                result.set(code);
            }
        }, launcher, "ann", "pw");
        waitUntil(() -> result.get() != null);
        assertEquals(ApiResultCode.API_REQUEST_SUCCEED, result.get());
    }

    /** The poll thread outlives a test unless the service is stopped as the app stops it. */
    @After
    public void stopService() throws Exception {
        if (service != null) {
            WaitChangeService.stop(RuntimeEnvironment.getApplication());
            service.destroy();
            Thread thread = pollThread();
            if (thread != null) thread.join(3000);
        }
    }

    @Test
    public void changesByAnotherUserReachTheBoardListTheCountAndTheStores() throws Exception {
        MainActivity main = startMain().get();
        startService(main);
        ListView boards = ((PullToRefreshListView) main.findViewById(R.id.lv_groups)).getRefreshableView();

        // Bob adds a task for Ann: the board's count and Ann's unread count follow.
        synchronized (store) {
            task(product, todo, bob, ann, "新任务");
            store.changed();
        }
        waitUntil(() -> GroupManager.getInstance().getGroup(product).getCategories().get(0).getTaskCount() == 1);
        waitUntil(() -> headerText(boards).endsWith("(1)"));
        assertEquals(1, CountNotifier.getInstance().getCount());

        // Bob renames the board and Carol joins it.
        Store.User carol;
        synchronized (store) {
            carol = user("carol");
            Map<String, Object> member = store.memberJson(carol);
            member.put("join_time", store.now());
            store.members.get(product).put(carol.id, member);
            store.groups.get(product).put("name", "产品二期");
            store.groups.get(product).put("update_time", store.now());
            store.changed();
        }
        waitUntil(() -> rowTexts(boards).contains("产品二期"));
        waitUntil(() -> MemberCache.getInstance().getMember(product, carol.id) != null);
        assertEquals("产品二期", GroupService.getInstance().getGroups().get(0).getName());

        // Bob leaves: he goes from the members in memory and on disk.
        synchronized (store) {
            store.members.get(product).remove(bob.id);
            store.groups.get(product).put("update_time", store.now());
            store.changed();
        }
        waitUntil(() -> MemberCache.getInstance().getMember(product, bob.id) == null);
        assertEquals(Arrays.asList(ann.id, carol.id), ids(MemberService.getInstance().getMembers(product)));
    }

    @Test
    public void boardsAndMembersAreReadBackOnTheNextStartAndLogoutClearsThem() throws Exception {
        startMain();
        waitUntil(() -> MemberService.getInstance().getMembers(product).size() == 2);
        assertEquals(1, GroupService.getInstance().getGroups().size());

        // A new process: the stores in memory start from the database.
        MemberCache.getInstance().clearAll();
        Field instance = GroupManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals("产品", GroupManager.getInstance().getGroup(product).getName());
        assertEquals(Arrays.asList(ann.id, bob.id), ids(MemberCache.getInstance().getMembers(product)));

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> GroupService.getInstance().getGroups().isEmpty());

        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(WaitChangeService.class.getName(), stopped.getComponent().getClassName());
        assertTrue(MemberService.getInstance().getMembers(product).isEmpty());
        assertTrue(GroupManager.getInstance().getGroups().isEmpty());
        assertTrue(MemberCache.getInstance().getMembers(product).isEmpty());
    }

    @Test
    public void aFailedPollPausesAndClosingTheMainScreenStopsTheService() throws Exception {
        ActivityController<MainActivity> main = startMain();
        // The server no longer knows the session: the poll fails.
        synchronized (store) {
            store.sessions.clear();
        }
        startService(main.get());
        waitUntil(() -> inPause(pollThread()));
        Thread thread = pollThread();
        assertEquals(Thread.State.TIMED_WAITING, thread.getState());

        main.pause().stop().destroy();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(WaitChangeService.class.getName(), stopped.getComponent().getClassName());
        // The system then destroys the service, which wakes the paused thread; it ends.
        service.destroy();
        thread.join(3000);
        assertFalse(thread.isAlive());
    }

    // ---- helpers

    private ActivityController<MainActivity> startMain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Once the board list has come from the server, the main screen starts the service.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        return main;
    }

    /** Runs the service the main screen asked for, as the system would. */
    private void startService(MainActivity main) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the main screen started no service", intent);
        assertEquals(WaitChangeService.class.getName(), intent.getComponent().getClassName());
        service = Robolectric.buildService(WaitChangeService.class, intent).create().startCommand(0, 1);
        assertNotNull(pollThread());
    }

    private static Thread pollThread() {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith("WaitChangeSvc.thread.") && t.isAlive()) return t;
        return null;
    }

    private static boolean inPause(Thread thread) {
        if (thread == null) return false;
        for (StackTraceElement e : thread.getStackTrace())
            if (e.getClassName().equals(WaitChangeThread.class.getName()) && e.getMethodName().equals("pause")) return true;
        return false;
    }

    private static String headerText(ListView boards) {
        shadowOf(Looper.getMainLooper()).idle();
        View header = ((ViewGroup) boards.getAdapter().getView(0, null, boards)).getChildAt(0);
        return header.getVisibility() == View.VISIBLE ? ((TextView) header).getText().toString() : "";
    }

    private static List<String> rowTexts(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getCount(); i++)
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.group_name)).getText().toString());
        return texts;
    }

    private static List<Long> ids(List<Member> members) {
        List<Long> ids = new ArrayList<>();
        for (Member m : members) ids.add(m.getId());
        ids.sort(null);
        return ids;
    }

    /** The service answers on its own thread; screens update on the main looper: wait a bounded time. */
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

    private long group(String name, Store.User owner, Map<String, Object> category) {
        long id = store.nextId();
        long now = store.now();
        store.categories.put(todo, category);
        store.groups.put(id, map("group_id", id, "name", name, "owner", store.memberJson(owner),
                "invite_url", server.root() + "/invite/" + id, "status", 1L, "update_time", now, "create_time", now,
                "join_time", now, "stick_time", 0L, "archived_task_count", 0L,
                "category_list", new ArrayList<>(Arrays.asList(category)), "label_list", new ArrayList<>(),
                "admin_list", new ArrayList<>()));
        Map<Long, Map<String, Object>> members = new LinkedHashMap<>();
        members.put(owner.id, store.memberJson(owner));
        store.members.put(id, members);
        return id;
    }

    private void task(long groupId, long categoryId, Store.User creator, Store.User assignee, String content) {
        long id = store.nextId();
        long now = store.now();
        Object category = store.categories.get(categoryId);
        store.tasks.put(id, map("task_id", id, "group_id", groupId, "category", category,
                "creator", store.memberJson(creator), "assignor", store.memberJson(creator),
                "assignee", store.memberJson(assignee), "subscription_list", new ArrayList<>(), "create_time", now,
                "update_time", now, "categorize_time", now, "archive_time", 0L,
                "share_link", server.root() + "/share/" + id, "status", 1L, "content", content,
                "image_list", new ArrayList<>(), "file_list", new ArrayList<>(), "label_list", new ArrayList<>(),
                "reminder_list", new ArrayList<>(), "comment_list", new ArrayList<>(), "archived", false,
                "deadline", 0L));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
