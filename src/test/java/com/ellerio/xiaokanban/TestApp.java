package com.ellerio.xiaokanban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ellerio.stubserver.ProfileActions;
import com.ellerio.stubserver.Store;
import com.ellerio.stubserver.StubServer;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.wxapi.WeChatManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Usage: a screen test extends TestApp (keeping its own @RunWith(RobolectricTestRunner.class)): the stub server runs for
 * the class (server; its store is emptied before each test), the app points at it; user/group/category/task/map write
 * server records, login/sync/cache ready the app, waitUntil waits for Volley (bounded), next/text/row/cell find views.
 */
public abstract class TestApp {

    protected static StubServer server;
    protected Store store;
    /** The activity login() started from: the screens under test are started from it. */
    protected Activity launcher;

    /** The properties must be set before Robolectric creates the Application of each test. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("xiaokanban.baseUrl", server.url());
        System.setProperty("xiaokanban.wxApiUrl", server.root());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("xiaokanban.baseUrl");
        System.clearProperty("xiaokanban.wxApiUrl");
        server.stop();
    }

    /** Replies still on their way belong to this test's screens: cancelled, none lands in the next test. */
    @After
    public void cancelRequests() throws Exception {
        Field field = RequestManager.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        if (RequestManager.getInstance() != null)
            ((RequestQueue) field.get(RequestManager.getInstance())).cancelAll(request -> true);
    }

    @Before
    public void clearServer() throws Exception {
        store = server.store;
        synchronized (store) {
            store.users.clear();
            store.groups.clear();
            store.tasks.clear();
            store.comments.clear();
            store.members.clear();
            store.sessions.clear();
            store.files.clear();
            store.extra.clear();
        }
        // The WeChat manager is a process singleton that would outlive this test's Application;
        // StartActivity readies it before any login.
        Field instance = WeChatManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        WeChatManager.init(RuntimeEnvironment.getApplication());
    }

    /** Logs in through the app from a new {@link #launcher}; the login must succeed. */
    protected void login(String account, String password) throws Exception {
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ApiResultCode> result = new AtomicReference<>();
        LoginHelper.loginWithAccount((isSucceed, code) -> result.set(code), launcher, account, password);
        waitUntil(() -> result.get() != null);
        assertEquals(ApiResultCode.API_REQUEST_SUCCEED, result.get());
    }

    /** Runs the app's data sync (the server's settings) and waits until it completes. */
    protected static void sync() throws Exception {
        AtomicBoolean synced = new AtomicBoolean();
        DataSyncManager.sync(() -> synced.set(true));
        waitUntil(synced::get);
    }

    /** Puts the boards as the server holds them into the app's cache, with their members if {@code members}. */
    protected void cache(boolean members, long... groupIds) throws Exception {
        for (long id : groupIds) {
            GroupManager.getInstance().putGroup(ModelReader.fromBytes(json(store.groups.get(id))).readGroup(), false);
            if (members)
                MemberCache.getInstance().putMembers(id,
                        ModelReader.fromBytes(json(new ArrayList<>(store.members.get(id).values()))).readUserList(),
                        false);
        }
    }

    /** The server's latest and lowest supported app versions and the update's intro (the app is version 1). */
    protected void setUpdate(long latest, long lowest, String intro) {
        synchronized (store) {
            store.extra.put(ProfileActions.UPDATE_LATEST, latest);
            store.extra.put(ProfileActions.UPDATE_LOWEST, lowest);
            store.extra.put(ProfileActions.UPDATE_INTRO, intro);
            store.extra.put(ProfileActions.UPDATE_URL, server.root() + "/files/1");
        }
    }

    /** Volley answers on its own threads and delivers on the main looper: wait a bounded time (10 s, for a loaded machine). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** A camera app that answers ACTION_IMAGE_CAPTURE. */
    protected static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Lets queued work and animations (the 150-300 ms click animations) run. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // ---- views

    /** Builds the activity {@code from} started last, which must be a {@code type}. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row the list shows for its i-th item (after its header views). */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** The view shown at {@code position}, or the adapter's view for it when it is scrolled away. */
    protected static View cell(AdapterView<?> list, int position) {
        View view = list.getChildAt(position - list.getFirstVisiblePosition());
        return view != null ? view : list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    /** Clicks the row of {@code list} that shows {@code name}. */
    protected static void clickItem(AdapterView<?> list, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = cell(list, i);
            if (viewWithText(row, name) != null) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    protected static TextView viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The view (here: an action bar button) whose click listener is of the given type. */
    protected static View viewClickedBy(View root, Class<?> listenerType) {
        if (listenerType.isInstance(shadowOf(root).getOnClickListener()))
            return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = viewClickedBy(((ViewGroup) root).getChildAt(i), listenerType);
            if (found != null) return found;
        }
        return null;
    }

    // ---- server records

    protected Store.User user(String account) {
        return user(account, "pw");
    }

    protected Store.User user(String account, String password) {
        synchronized (store) {
            Store.User u = new Store.User();
            u.id = store.nextId();
            u.account = account;
            u.password = password;
            u.name = account;
            u.joinTime = store.now();
            store.users.put(u.id, u);
            return u;
        }
    }

    /** A board of {@code people} (the first one owns it) with these columns and no labels. */
    protected long group(String name, List<?> categories, Store.User... people) {
        long id = store.nextId();
        long now = store.now();
        store.groups.put(id, map("group_id", id, "name", name, "owner", store.memberJson(people[0]),
                "invite_url", server.root() + "/invite/" + id, "status", 1L, "update_time", now, "create_time", now,
                "join_time", now, "stick_time", 0L, "archived_task_count", 0L,
                "category_list", new ArrayList<>(categories), "label_list", new ArrayList<>(),
                "admin_list", new ArrayList<>()));
        Map<Long, Map<String, Object>> members = new LinkedHashMap<>();
        for (Store.User person : people)
            members.put(person.id, store.memberJson(person));
        store.members.put(id, members);
        return id;
    }

    protected Map<String, Object> category(long id, String name, int position) {
        Map<String, Object> category = map("category_id", id, "name", name, "position", position,
                "task_count", 0, "status", 1);
        store.categories.put(id, category);
        return category;
    }

    /** A plain open task of {@code creator} in {@code category}, newer than every earlier one. */
    protected Map<String, Object> task(long groupId, Object category, String content, Store.User creator) {
        long id = store.nextId();
        long now = store.now();
        Map<String, Object> task = map("task_id", id, "group_id", groupId, "category", category,
                "creator", store.memberJson(creator), "subscription_list", new ArrayList<>(), "create_time", now,
                "update_time", now, "categorize_time", now, "archive_time", 0L,
                "share_link", server.root() + "/share/" + id, "status", 1L, "content", content,
                "image_list", new ArrayList<>(), "file_list", new ArrayList<>(), "label_list", new ArrayList<>(),
                "reminder_list", new ArrayList<>(), "comment_list", new ArrayList<>(), "archived", false,
                "deadline", 0L);
        store.tasks.put(id, task);
        return task;
    }

    protected static byte[] json(Object value) {
        return new Gson().toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    protected static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
