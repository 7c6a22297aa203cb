/*
 * Tests the app's entry points from outside against the stub server: a WeChat app message, images
 * or documents shared with ACTION_SEND or ACTION_SEND_MULTIPLE, and a clicked push notification.
 * Each test builds StartActivity with the incoming intent and waits until the stored login starts
 * MainActivity. It then follows the chain of started activities with opened until the requested
 * GroupActivity, TaskActivity or board picker appears. Share tests go on through
 * SelectGroupActivity and PublishTopicActivity and then find the created task in the store by its
 * content. The main field keeps one MainActivity controller across calls, so each new arrival
 * destroys the previous one.
 */
package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ellerio.stubserver.Store;
import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.Navigator;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.TestApp;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.utils.AccountPrefs;
import com.ellerio.xiaokanban.wxapi.WXEntryActivity;
import com.tencent.android.tpush.XGPushManager;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The ways in from outside (a WeChat message, files shared by another app, a push notification):
 * each starts the app as the outside service does and, once logged in, opens what it asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingActionsTest extends TestApp {

    /**
     * Store ids of the board and its single task, which the links and the notification point at.
     */
    private long board;
    private long task;
    /**
     * The latest MainActivity controller; arriveAtMain destroys it before building the next, so
     * only one main screen from this class stays alive.
     */
    private ActivityController<MainActivity> main;

    /** Ann is logged in (stored account) and owns the board "产品" with the task "修好登录页". */
    @Before
    public void setUp() throws Exception {
        // External storage is marked mounted so the public Pictures directory, and later
        // Documents, can be created and written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        Store.User ann;
        synchronized (store) {
            // The stored password uses the same encoding as the one put into AccountManager below,
            // so the start screen's login matches the stub user.
            ann = user("ann", FileIconResolver.encryptPassword("ann", "ann-pw"));
            Map<String, Object> todo = category(store.nextId(), "待办", 0);
            board = group("产品", Arrays.asList(todo), ann);
            task = ((Number) task(board, todo, "修好登录页", ann).get("task_id")).longValue();
        }
        // The board store and the pending action are process singletons that would outlive this
        // test's Application; main screens left open by other tests would still replay the pending
        // action on the board sync.
        GroupManager.getInstance().clearGroups(false);
        Navigator.getInstance().clearPending();
        // typesBySubscriber is a private EventBus field, read by reflection to find MainActivity
        // subscribers.
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied into a new list first, because unregister removes entries from the
        // same map that is being walked.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet()))
            if (subscriber instanceof MainActivity) EventBus.getDefault().unregister(subscriber);
        // These prefs make the start screen see a returning user with stored credentials for Ann.
        AccountPrefs.getInstance().setFirstUseMark(false);
        AccountPrefs.getInstance().setCurrentUserId(ann.id);
        AccountManager.getInstance().setAccount("ann");
        AccountManager.getInstance().setPassword(FileIconResolver.encryptPassword("ann", "ann-pw"));
    }

    @Test
    public void aWeChatMessageLinkOpensItsBoardAndItsTask() throws Exception {
        // openAppMessage starts an activity from the Application; startFromWeChat takes that
        // intent next. The second call below does the same.
        com.tencent.mm.sdk.openapi.IWXAPI.openAppMessage(RuntimeEnvironment.getApplication(),
                "action=view_group&group_id=" + board);
        MainActivity main = startFromWeChat();
        GroupActivity group = opened(main, GroupActivity.class);
        assertEquals("产品", group.getActionBar().getTitle().toString());

        // A parameter whose name ends in "topic_id" comes first; the link still opens its own task.
        com.tencent.mm.sdk.openapi.IWXAPI.openAppMessage(RuntimeEnvironment.getApplication(),
                "action=view_topic&parent_topic_id=0&topic_id=" + task);
        main = startFromWeChat();
        TaskActivity opened = opened(main, TaskActivity.class);
        // mTask is filled once the task loads from the server; the content view is read only after
        // that.
        waitUntil(() -> opened.mTask != null);
        assertEquals("修好登录页", text(opened, R.id.tv_short_content));
    }

    @Test
    public void sharedImagesBecomeATaskInTheChosenBoard() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Two 20x20 PNGs of different solid colours are written first, so each Uri points at a
        // real, distinct image.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(
                        Uri.fromFile(png(new File(pictures, "a.png"), 0xff0000)),
                        Uri.fromFile(png(new File(pictures, "b.png"), 0x00ff00)))));
        Map<String, Object> created = publishShared(share, "看看截图");
        // publish holds the screen from the last publishShared call, so this checks that both
        // shared images reached its selection.
        assertEquals(2, publish.selectedImages.size());
        List<?> images = (List<?>) created.get("image_list");
        assertEquals(2, images.size());
        // Each image_id must name a stored file with data, showing that the images were uploaded
        // and not just referenced.
        for (Object image : images)
            assertTrue(store.files.get(((Number) ((Map<?, ?>) image).get("image_id")).longValue()).data.length > 0);

        // A shared file that cannot be read is refused and the start screen closes.
        StartActivity refused = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pictures, "gone.png"))))
                .setup().get();
        assertEquals(refused.getString(R.string.share_file_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }

    /**
     * Documents shared into a newly started app (no server settings synced yet): several at once and one alone
     * become tasks holding the files; an unsupported type is refused.
     */
    @Test
    public void sharedDocumentsBecomeATaskInANewlyStartedApp() throws Exception {
        // Settings.create() replaces the singleton with a fresh instance, the state of an app that
        // has not synced settings yet.
        Settings.setInstance(Settings.create());
        File docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        docs.mkdirs();
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(
                        Uri.fromFile(file(new File(docs, "plan.pdf"), "%PDF-1.4")),
                        Uri.fromFile(file(new File(docs, "notes.txt"), "notes")))));
        Map<String, Object> created = publishShared(share, "两份文档");
        assertEquals(2, publish.selectedFiles.size());
        List<?> files = (List<?>) created.get("file_list");
        assertEquals(2, files.size());
        // The first file in the created task is plan.pdf, the first Uri shared, so the order is
        // kept.
        assertEquals("plan.pdf", ((Map<?, ?>) files.get(0)).get("name"));

        // Reset again so the single-file share also starts from fresh settings; plan.pdf is reused
        // from the first share.
        Settings.setInstance(Settings.create());
        created = publishShared(new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(docs, "plan.pdf"))), "一份文档");
        assertEquals(1, ((List<?>) created.get("file_list")).size());

        StartActivity refused = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("application/octet-stream")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file(new File(docs, "setup.exe"), "MZ")))).setup().get();
        assertEquals(refused.getString(R.string.share_file_failed), ShadowToast.getTextOfLatestToast());
        // Two toasts appear: the latest is the generic share failure, and showedToast checks that
        // the unsupported-type message was shown before it.
        assertTrue(ShadowToast.showedToast(refused.getString(R.string.file_type_not_support)));
    }

    @Test
    public void aClickedPushNotificationOpensItsTaskAfterLogin() throws Exception {
        // gid and tid are sent as JSON strings holding the board and task ids.
        XGPushManager.clickNotification(RuntimeEnvironment.getApplication(),
                "{\"gid\":\"" + board + "\",\"tid\":\"" + task + "\",\"e\":1,\"a\":1}");
        // clickNotification starts StartActivity from the Application, not from an activity, so
        // the intent is taken from the Application's shadow.
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = arriveAtMain(launch);

        TaskActivity opened = opened(main, TaskActivity.class);
        waitUntil(() -> opened.mTask != null);
        assertEquals("修好登录页", text(opened, R.id.tv_short_content));
    }

    // ---- helpers

    private PublishTopicActivity publish;

    /** The share reaches the main screen, the board "产品" is picked and the publish screen sends {@code content}. */
    private Map<String, Object> publishShared(Intent share, String content) throws Exception {
        MainActivity main = arriveAtMain(share);
        SelectGroupActivity picker = opened(main, SelectGroupActivity.class);
        clickItem((AdapterView<?>) picker.findViewById(R.id.lv_group), "产品");
        picker.findViewById(R.id.btn_ok).performClick();
        // After the picker's OK, main has started PublishTopicActivity for a result, so the intent
        // comes from main's for-result queue and not from the picker.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PublishTopicActivity.class.getName(), intent.getComponent().getClassName());
        publish = Robolectric.buildActivity(PublishTopicActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.txt_content)).setText(content);
        publish.findViewById(R.id.btn_submit).performClick();
        waitUntil(publish::isFinishing);
        Map<String, Object> created = null;
        synchronized (store) {
            // Tasks are found by content, so each call must use content that no other stored task
            // has; with duplicates, the last one iterated wins.
            for (Map<String, Object> t : store.tasks.values())
                if (content.equals(t.get("content"))) created = t;
        }
        assertNotNull(created);
        // board is the only board set up here, so group_id confirms that the picked board was
        // used.
        assertEquals(board, ((Number) created.get("group_id")).longValue());
        return created;
    }

    private static File file(File file, String text) throws Exception {
        // Writes the text as UTF-8 bytes, replacing any existing file at that path.
        java.nio.file.Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    /** WeChat has started the app's WXEntryActivity with its request; it goes on to the start screen. */
    private MainActivity startFromWeChat() throws Exception {
        Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        // WXEntryActivity finishes at once after passing the request on to StartActivity.
        assertTrue(entry.isFinishing());
        Intent start = shadowOf(entry).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        return arriveAtMain(start);
    }

    /** The start screen logs in with the stored account and opens the main screen (closing an earlier one). */
    private MainActivity arriveAtMain(Intent intent) throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // started only peeks, so the MainActivity intent is still queued for
        // getNextStartedActivity below.
        waitUntil(() -> started(start, MainActivity.class));
        if (main != null)
            main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        return main.get();
    }

    /** Waits until {@code from} has started a {@code type} screen, and builds it. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        waitUntil(() -> started(from, type));
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static boolean started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // getComponent() is used without a null check, so every intent peeked here must name its
        // target class explicitly.
        return intent != null && type.getName().equals(intent.getComponent().getClassName());
    }

    private static File png(File file, int rgb) throws Exception {
        // TYPE_INT_RGB has no alpha, so the 0xRRGGBB value is drawn as an opaque colour on each of
        // the 400 pixels.
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 20; y++)
                image.setRGB(x, y, rgb);
        // Parent directories are created so ImageIO can write to a path that does not exist yet.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }
}
