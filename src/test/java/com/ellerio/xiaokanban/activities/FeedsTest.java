package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Messages, dynamics, subscriptions and my assignments against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    private static StubServer server;
    private Store store;
    private Store.User ann;
    private Store.User bob;
    private long board;
    private long otherBoard;
    private long bobsBoard;
    private Map<String, Object> todo;
    private Map<String, Object> task;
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

    /**
     * In order: Ann creates "产品" and "运营", Bob creates "财务" and joins "产品"; Ann writes
     * "修好登录页" in "产品", then Bob comments on it and puts it in "进行中".
     */
    @Before
    public void setUp() throws Exception {
        store = server.store;
        synchronized (store) {
            store.users.clear();
            store.groups.clear();
            store.tasks.clear();
            store.comments.clear();
            store.members.clear();
            store.sessions.clear();
            store.extra.clear();
            ann = user("ann");
            bob = user("bob");
            todo = category("待办", 0);
            board = group("产品", ann, todo, category("进行中", 1));
            otherBoard = group("运营", ann, category("收件箱", 0));
            bobsBoard = group("财务", bob, category("收件箱", 0));
            join(board, bob);
            task = task(board, "修好登录页", ann, null);
            long taskId = id(task);
            Map<String, Object> comment = map("comment_id", store.nextId(), "create_time", store.now(),
                    "content", "我来看看", "creator", store.memberJson(bob));
            log(taskId, map("action", "create_comment", "action_time", store.now(), "actor", store.memberJson(bob),
                    "comment", comment));
            log(taskId, map("action", "categorize", "action_time", store.now(), "actor", store.memberJson(bob),
                    "category", ((List<?>) store.groups.get(board).get("category_list")).get(1)));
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
            GroupManager.getInstance().putGroup(ModelReader.fromBytes(json(store.groups.get(id))).readGroup(), false);
            MemberCache.getInstance().putMembers(id,
                    ModelReader.fromBytes(json(new ArrayList<>(store.members.get(id).values()))).readUserList(), false);
        }
    }

    @Test
    public void showsNewAndHistoryMessagesAndOpensTheTaskOfOne() throws Exception {
        MessageActivity.start(launcher, 1);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ListView newList = list(activity.tabPages[0].view);
        ListView history = list(activity.tabPages[1].view);

        // Bob's two actions concern Ann (her own creation does not): the newest is the new one.
        waitUntil(() -> newList.getAdapter().getCount() == 1 && history.getAdapter().getCount() == 2);
        assertEquals("新消息(1)", activity.tabPages[0].title);
        assertEquals("bob 把任务归类为 进行中", text(row(newList, 0), R.id.message_event));
        assertEquals("产品", text(row(newList, 0), R.id.group_name));
        View comment = row(history, 1);
        assertEquals("bob 发表了评论", text(comment, R.id.message_event));
        assertEquals("我来看看", text(comment, R.id.message_content_with_bg));

        history.performItemClick(comment, history.getHeaderViewsCount() + 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), opened.getComponent().getClassName());

        // Fetched as new once, a message is not new any more: the next new one is the older one.
        MessageActivity.start(launcher, 1);
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ListView newAgain = list(again.tabPages[0].view);
        waitUntil(() -> newAgain.getAdapter().getCount() == 1);
        assertEquals("bob 发表了评论", text(row(newAgain, 0), R.id.message_event));
    }

    @Test
    public void showsTheDynamicsOfAllMyBoardsAndOpensATaskAndAPerson() throws Exception {
        GroupDynamicActivity.start(launcher);
        GroupDynamicActivity activity = Robolectric.buildActivity(GroupDynamicActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);

        // Newest first, Bob's own board left out.
        waitUntil(() -> activity.dynamics.size() == 6);
        assertEquals("bob标记为进行中", text(row(list, 0), R.id.tv_title));
        assertEquals("bob回复ann", text(row(list, 1), R.id.tv_title));
        assertEquals("我来看看", text(row(list, 1), R.id.content));
        assertEquals("ann发布了", text(row(list, 2), R.id.tv_title));
        assertEquals("修好登录页", text(row(list, 2), R.id.content_with_background));
        assertEquals("bob进入看板", text(row(list, 3), R.id.tv_title));
        assertEquals("ann创建了看板", text(row(list, 4), R.id.tv_title));
        assertEquals("运营", text(row(list, 4), R.id.tv_group_name));

        int headers = list.getHeaderViewsCount();
        list.performItemClick(row(list, 1), headers + 1, 0);
        assertEquals(TaskActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(list, 3).findViewById(R.id.iv_avatar).performClick();
        assertEquals(PersonalInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheDynamicsOfOneBoard() throws Exception {
        GroupDynamicActivity.startWithGroupId(launcher, otherBoard);
        GroupDynamicActivity activity = Robolectric.buildActivity(GroupDynamicActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);

        waitUntil(() -> activity.dynamics.size() == 1);
        assertEquals("ann创建了看板", text(row(list, 0), R.id.tv_title));
        assertEquals("", text(row(list, 0), R.id.tv_group_name));
    }

    @Test
    public void theDynamicsOfABoardIAmNotInAreRefused() throws Exception {
        GroupDynamicActivity.startWithGroupId(launcher, bobsBoard);
        GroupDynamicActivity activity = Robolectric.buildActivity(GroupDynamicActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, activity.dynamics.size());
    }

    @Test
    public void showsMySubscriptionsRefreshesLoadsMoreAndOpensOne() throws Exception {
        synchronized (store) {
            for (int i = 1; i <= 31; i++)
                subscribe(task(board, "订阅 " + i, ann, bob), ann);
            subscribe(task(board, "别人的订阅", ann, bob), bob);
        }
        MySubscriptionActivity.start(launcher);
        MySubscriptionActivity activity = Robolectric.buildActivity(MySubscriptionActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.xlistView);

        waitUntil(() -> activity.mAdapter.getCount() == 30);
        assertEquals("订阅 31", text(row(list, 0), R.id.tv_content));
        assertEquals("产品", text(row(list, 0), R.id.tv_group_name));

        // The footer loads the next page.
        footer(list).performClick();
        waitUntil(() -> activity.mAdapter.getCount() == 31);
        assertEquals("订阅 1", activity.mAdapter.getItem(30).getTask().getSummary());

        synchronized (store) {
            subscribe(task(board, "新订阅", ann, bob), ann);
        }
        activity.onRefresh();
        waitUntil(() -> "新订阅".equals(activity.mAdapter.getItem(0).getTask().getSummary()));
        assertEquals(30, activity.mAdapter.getCount());

        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        assertEquals(TaskActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheTasksIAssignedAndOpensOne() throws Exception {
        synchronized (store) {
            task(board, "写周报", ann, bob);
            task(board, "bob 派的活", bob, ann);
        }
        MyAssignmentActivity.start(launcher);
        MyAssignmentActivity activity = Robolectric.buildActivity(MyAssignmentActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.xlistView);

        waitUntil(() -> activity.adapter.getCount() == 1);
        assertEquals("写周报", text(row(list, 0), R.id.tv_content));
        assertEquals("产品 bob ", text(row(list, 0), R.id.tv_assignee));

        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        assertEquals(TaskActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- views

    private static ListView list(View page) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.lv_messages))
                .getRefreshableView();
    }

    /** The row the list shows for its i-th item (after its header views). */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Volley answers on its own threads and delivers on the main looper: wait a bounded time. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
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
    private final long group(String name, Store.User owner, Map<String, Object>... categories) {
        long id = store.nextId();
        long now = store.now();
        store.groups.put(id, map("group_id", id, "name", name, "owner", store.memberJson(owner),
                "invite_url", server.root() + "/invite/" + id, "status", 1L, "update_time", now, "create_time", now,
                "join_time", now, "stick_time", 0L, "archived_task_count", 0L,
                "category_list", new ArrayList<>(Arrays.asList(categories)), "label_list", new ArrayList<>(),
                "admin_list", new ArrayList<>()));
        Map<Long, Map<String, Object>> members = new LinkedHashMap<>();
        Map<String, Object> member = store.memberJson(owner);
        member.put("join_time", now);
        members.put(owner.id, member);
        store.members.put(id, members);
        return id;
    }

    private void join(long groupId, Store.User user) {
        Map<String, Object> member = store.memberJson(user);
        member.put("join_time", store.now());
        store.members.get(groupId).put(user.id, member);
    }

    private Map<String, Object> category(String name, int position) {
        long id = store.nextId();
        Map<String, Object> c = map("category_id", id, "name", name, "position", position, "task_count", 0,
                "status", 1);
        store.categories.put(id, c);
        return c;
    }

    private Map<String, Object> task(long groupId, String content, Store.User creator, Store.User assignee) {
        long id = store.nextId();
        long now = store.now();
        Map<String, Object> t = map("task_id", id, "group_id", groupId, "category", todo,
                "creator", store.memberJson(creator), "subscription_list", new ArrayList<>(), "create_time", now,
                "update_time", now, "categorize_time", now, "archive_time", 0L,
                "share_link", server.root() + "/share/" + id, "status", 1L, "content", content,
                "image_list", new ArrayList<>(), "file_list", new ArrayList<>(), "label_list", new ArrayList<>(),
                "reminder_list", new ArrayList<>(), "comment_list", new ArrayList<>(), "archived", false,
                "deadline", 0L);
        if (assignee != null) {
            t.put("assignor", store.memberJson(creator));
            t.put("assignee", store.memberJson(assignee));
        }
        store.tasks.put(id, t);
        return t;
    }

    @SuppressWarnings("unchecked")
    private void subscribe(Map<String, Object> task, Store.User user) {
        ((List<Object>) task.get("subscription_list")).add(map("subscribe_time", store.now(),
                "subscriber", store.memberJson(user)));
    }

    /** What the task actions of the server log (TaskActions.log): task id -> TaskAction JSON list. */
    @SuppressWarnings("unchecked")
    private void log(long taskId, Map<String, Object> action) {
        Map<Long, List<Map<String, Object>>> all = (Map<Long, List<Map<String, Object>>>)
                store.extra.computeIfAbsent("task_actions", k -> new LinkedHashMap<Long, List<Map<String, Object>>>());
        all.computeIfAbsent(taskId, k -> new ArrayList<>()).add(action);
    }

    private static long id(Map<String, Object> task) {
        return ((Number) task.get("task_id")).longValue();
    }

    private static byte[] json(Object o) {
        return new Gson().toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
