package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerio.stubserver.StubServer;
import com.ellerio.stubserver.Store;
import com.ellerio.xiaokanban.LoginHelper;
import com.ellerio.xiaokanban.LoginListener;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Image;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.wxapi.WeChatManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** A board's files, downloading and opening one, and the full-screen images, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    private static StubServer server;
    private Store store;
    private Store.User ann;
    private long board;
    private Map<String, Object> todo;
    private Activity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("xiaokanban.baseUrl", server.url());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("xiaokanban.baseUrl");
        server.stop();
    }

    /** Ann's board "产品" holds a task with "需求.txt" attached and a comment with "图表.txt". */
    @Before
    public void setUp() throws Exception {
        store = server.store;
        synchronized (store) {
            store.users.clear();
            store.groups.clear();
            store.tasks.clear();
            store.members.clear();
            store.sessions.clear();
            store.files.clear();
            store.extra.clear();
            ann = user("ann");
            todo = map("category_id", store.nextId(), "name", "待办", "position", 0, "task_count", 0, "status", 1);
            board = group("产品", ann);
            Map<String, Object> t = task("写需求", Arrays.asList(file("需求.txt", "第一版需求")));
            Map<String, Object> comment = map("comment_id", store.nextId(), "create_time", store.now(),
                    "content", "补一张图", "creator", store.memberJson(ann),
                    "file_list", new ArrayList<>(Arrays.asList(file("图表.txt", "1,2,3"))));
            t.put("comment_list", new ArrayList<>(Arrays.asList(comment)));
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
    }

    @Test
    public void showsABoardsFilesPageByPage() throws Exception {
        synchronized (store) {
            List<Map<String, Object>> more = new ArrayList<>();
            for (int i = 1; i <= 29; i++)
                more.add(file("周报" + i + ".txt", "第" + i + "周"));
            task("周报", more);
        }
        GroupFilesActivity activity = openFiles();
        PullToRefreshListView files = (PullToRefreshListView) activity.findViewById(R.id.lv_files);
        ListView list = files.getRefreshableView();

        // 31 files: the newest 30 first.
        waitUntil(() -> activity.files.size() == 30);
        assertEquals("周报29.txt", text(row(list, 0), R.id.tv_file_name));
        assertEquals("8B", text(row(list, 0), R.id.tv_file_size));

        // Scrolling to the last row fetches the rest, and the end footer shows.
        files.onScroll(list, 0, 30, 30);
        files.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> activity.files.size() == 31);
        assertEquals("需求.txt", activity.files.get(30).getName());
        assertTrue(activity.footerVisible);
    }

    @Test
    public void downloadsAFileAndOpensItOrSaysNoAppCan() throws Exception {
        NetworkFileActivity activity = openFile("需求.txt");
        View download = activity.findViewById(R.id.network_file_activity_download_button);
        View open = activity.findViewById(R.id.network_file_activity_open_button);
        assertEquals(View.VISIBLE, download.getVisibility());

        download.performClick();
        waitUntil(() -> open.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, download.getVisibility());
        assertArrayEquals("第一版需求".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(activity.localFile.toPath()));

        // No app on the device views text: the dialog says so and its button leaves the screen.
        open.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_app_support_the_file), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // With a viewer installed, the downloaded file opens in it at once.
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view,
                new android.content.pm.ResolveInfo());
        NetworkFileActivity again = openFile("需求.txt");
        again.findViewById(R.id.network_file_activity_open_button).performClick();
        Intent opened = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(again.localFile.getAbsolutePath(), opened.getData().getPath());
    }

    @Test
    public void aFileGoneFromTheServerFailsToDownload() throws Exception {
        NetworkFileActivity activity = openFile("图表.txt");
        synchronized (store) {
            store.files.clear();
        }
        View download = activity.findViewById(R.id.network_file_activity_download_button);

        download.performClick();
        waitUntil(() -> activity.getString(R.string.download_file_failed_notify).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.network_file_activity_open_button).getVisibility());
    }

    @Test
    public void showsImagesFullScreenSwipesAndClosesOnATap() throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        synchronized (store) {
            for (int i = 0; i < 3; i++) {
                Store.StoredFile f = stored(true, "img" + i, "png" + i);
                images.add(ModelReader.fromBytes(json(store.imageJson(server, f))).readImage());
            }
        }
        NetworkImageActivity.start(launcher, images, 1);
        NetworkImageActivity activity = Robolectric.buildActivity(NetworkImageActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        assertEquals(1, activity.viewPager.getCurrentItem());
        android.view.ViewGroup dots = (android.view.ViewGroup) activity.findViewById(R.id.dotsGroup);
        assertEquals(3, dots.getChildCount());

        dots.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(2, activity.currentIndex);

        activity.viewPager.findViewWithTag(images.get(2).getImageUrl() + "22").performClick();
        assertTrue(activity.isFinishing());
    }

    // ---- screens

    private GroupFilesActivity openFiles() {
        GroupFilesActivity.start(launcher, board);
        return Robolectric.buildActivity(GroupFilesActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
    }

    /** Opens the board's files and taps the named one. */
    private NetworkFileActivity openFile(String name) throws Exception {
        GroupFilesActivity files = openFiles();
        ListView list = ((PullToRefreshListView) files.findViewById(R.id.lv_files)).getRefreshableView();
        waitUntil(() -> files.files.size() == 2);
        for (int i = 0; i < 2; i++)
            if (name.equals(files.files.get(i).getName()))
                list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, i);
        return Robolectric.buildActivity(NetworkFileActivity.class, shadowOf(files).getNextStartedActivity())
                .setup().get();
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Volley and the download answer on their own threads and deliver on the main looper. */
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

    private long group(String name, Store.User owner) {
        long id = store.nextId();
        long now = store.now();
        store.groups.put(id, map("group_id", id, "name", name, "owner", store.memberJson(owner),
                "invite_url", server.root() + "/invite/" + id, "status", 1L, "update_time", now, "create_time", now,
                "join_time", now, "stick_time", 0L, "archived_task_count", 0L,
                "category_list", new ArrayList<>(Arrays.asList(todo)), "label_list", new ArrayList<>(),
                "admin_list", new ArrayList<>()));
        Map<Long, Map<String, Object>> members = new LinkedHashMap<>();
        members.put(owner.id, store.memberJson(owner));
        store.members.put(id, members);
        return id;
    }

    private Map<String, Object> task(String content, List<Map<String, Object>> files) {
        long id = store.nextId();
        long now = store.now();
        Map<String, Object> t = map("task_id", id, "group_id", board, "category", todo,
                "creator", store.memberJson(ann), "subscription_list", new ArrayList<>(), "create_time", now,
                "update_time", now, "categorize_time", now, "archive_time", 0L,
                "share_link", server.root() + "/share/" + id, "status", 1L, "content", content,
                "image_list", new ArrayList<>(), "file_list", new ArrayList<>(files), "label_list", new ArrayList<>(),
                "reminder_list", new ArrayList<>(), "comment_list", new ArrayList<>(), "archived", false,
                "deadline", 0L);
        store.tasks.put(id, t);
        return t;
    }

    /** An uploaded document, as file_list carries it. */
    private Map<String, Object> file(String name, String text) {
        Store.StoredFile f = stored(false, name, "hash-" + name.hashCode());
        f.mime = "text/plain";
        f.data = text.getBytes(StandardCharsets.UTF_8);
        f.size = f.data.length;
        return store.fileJson(server, f);
    }

    private Store.StoredFile stored(boolean image, String name, String hash) {
        Store.StoredFile f = new Store.StoredFile();
        f.id = store.nextId();
        f.image = image;
        f.ownerId = ann.id;
        f.name = name;
        f.hash = hash;
        f.mime = "image/png";
        f.data = new byte[]{1};
        f.size = 1;
        f.referTime = store.now();
        store.files.put(f.id, f);
        return f;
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
