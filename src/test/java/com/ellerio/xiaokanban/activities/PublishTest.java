/*
 * Drives the app's compose screens under Robolectric against the stub server's in-process store.
 * It covers publishing tasks with text, camera and album photos, local files, labels, assignee and
 * reminders, discarding drafts, pickers opened without data, and comments, replies and additions
 * on an existing task. setUp seeds one board with one task and two comments under the store's
 * lock, then logs in as Ann, so every test starts from the same records. Each test starts a
 * screen, takes the intent it launched for result, builds the next activity from that intent, and
 * hands the result back with receiveResult. Server records are read back under the same lock
 * through newTask and sendComment.
 */
package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/** Writing into a board: new tasks and comments with images and files, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends TestApp {

    /**
     * Users and ids of the seeded records, set by setUp before each test; tests compare server
     * records against them.
     */
    private Store.User ann;
    private Store.User bob;
    private long board;
    private long todo;
    private long label;
    /**
     * The seeded task's id; newTask treats any task with another id as the one a test created.
     */
    private long task;
    /**
     * Bob's comment is the target of the reply, and Ann's own comment the target of the addition,
     * in commentsRepliesAndAddsToOwnComment.
     */
    private long bobsComment;
    private long annsComment;

    /** Ann and Bob share the board "产品"; its task "修好登录页" has a comment of each. */
    @Before
    public void setUp() throws Exception {
        // External storage is reported mounted and the public pictures folder is created before
        // each test, so screens that write to or list storage find it there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // Every change to the shared store is made under its lock, the same lock the helpers take
        // when they read records back.
        synchronized (store) {
            ann = user("ann");
            bob = user("bob");
            // Category and label ids are taken from the store's counter before the records that
            // hold them are built.
            todo = store.nextId();
            label = store.nextId();
            Map<String, Object> category = category(todo, "待办", 0);
            board = group("产品", Arrays.asList(category), ann, bob);
            // The board gets a single label, 紧急; the label test picks it by that name and checks
            // it by id.
            store.groups.get(board).put("label_list",
                    new ArrayList<>(Arrays.asList(map("label_id", label, "name", "紧急", "color", "ff0000"))));
            Map<String, Object> t = task(board, category, "修好登录页", ann);
            task = ((Number) t.get("task_id")).longValue();
            // Both seeded comments reuse the task's create_time.
            Object now = t.get("create_time");
            bobsComment = store.nextId();
            annsComment = store.nextId();
            List<Map<String, Object>> comments = new ArrayList<>();
            // Each comment carries its creator as member JSON; Bob's comment is first in the list,
            // Ann's second.
            comments.add(map("comment_id", bobsComment, "task_id", task, "create_time", now, "content", "我来看看",
                    "creator", store.memberJson(bob)));
            comments.add(map("comment_id", annsComment, "task_id", task, "create_time", now, "content", "谢谢",
                    "creator", store.memberJson(ann)));
            // The same comment maps go into the store's comment map, keyed by comment_id, and onto
            // the task's comment_list.
            for (Map<String, Object> c : comments)
                store.comments.put(((Number) c.get("comment_id")).longValue(), c);
            t.put("comment_list", comments);
        }
        // Logging in and caching run after the lock is released.
        login("ann", "pw");
        cache(true, board);
    }

    /**
     * Goes from the board screen through its header popup to the publish screen, sends a task,
     * checks it reaches the server in the board's category, and then checks it heads the board's
     * list.
     */
    @Test
    public void createsATaskThatShowsAtTheTopOfItsBoard() throws Exception {
        GroupActivity.start(launcher, board);
        GroupActivity group = next(launcher, GroupActivity.class);
        // Runs queued main-looper work so the board screen's views are in place before the header
        // is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        // The header is found by the class of its click listener rather than by id; the first row
        // of the popup it opens starts the publish screen for result.
        viewClickedBy(group.getWindow().getDecorView(), GroupHeaderClickListener.class).performClick();
        clickPopupRow(0);
        // Robolectric records the started intent without launching it, so the test builds the
        // publish activity from that intent itself.
        Intent intent = shadowOf(group).getNextStartedActivityForResult().intent;
        PublishTopicActivity publish = Robolectric.buildActivity(PublishTopicActivity.class, intent).setup().get();

        // Blank text is no content: it cannot be sent.
        assertFalse(publish.findViewById(R.id.btn_submit).isEnabled());
        // Whitespace alone keeps submit disabled, just as an empty field does.
        type(publish, "   ");
        assertFalse(publish.findViewById(R.id.btn_submit).isEnabled());
        type(publish, "写周报");
        publish.findViewById(R.id.btn_submit).performClick();

        // The screen finishing is taken as the sign that sending is done; only then is the store
        // read.
        waitUntil(publish::isFinishing);
        Map<String, Object> created = newTask();
        assertEquals("写周报", created.get("content"));
        // The new task must sit in 待办, the board's only category.
        assertEquals(todo, ((Number) ((Map<?, ?>) created.get("category")).get("category_id")).longValue());
        // The board screen gets the publish result only when the test delivers it, with the intent
        // it started and the publish screen's result intent.
        shadowOf(group).receiveResult(intent, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
        ListView tasks = ((com.handmark.pulltorefresh.library.PullToRefreshListView) group.findViewById(R.id.lv_tasks))
                .getRefreshableView();
        // More than one row and 写周报 at position 0 means the new task sits above the seeded one;
        // rowText builds the row through the adapter, so it works whether or not the row is on
        // screen.
        waitUntil(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 1
                && "写周报".equals(rowText(tasks, 0)));
    }

    /**
     * Attaches one camera photo and two album images, deletes the camera photo on the review
     * screen, sends, and checks the two remaining images were uploaded with data.
     */
    @Test
    public void attachesPhotosFromCameraAndAlbumsReviewedBeforeSending() throws Exception {
        PublishTopicActivity publish = openPublish();

        // Camera: the photo is written into the file the app hands over.
        installCamera();
        // The camera button starts a capture intent for result whose EXTRA_OUTPUT uri names the
        // file the photo must be written to.
        publish.findViewById(R.id.btn_camera).performClick();
        Intent capture = shadowOf(publish).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a red PNG into that path and reports RESULT_OK with no data intent, the
        // way capture activities answer when EXTRA_OUTPUT is given.
        png(new File(output.getPath()), 0xff0000);
        shadowOf(publish).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(1, publish.selectedImages.size());

        // Albums: two images of the device's camera folder.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // Each image gets its own fill colour, so all three files differ in content.
        File first = png(new File(dcim, "a.png"), 0x00ff00);
        File second = png(new File(dcim, "b.png"), 0x0000ff);
        // paths is static, so it is set before the provider answers any query; the provider is
        // registered under the authority media, the one MediaStore uris use.
        MediaProvider.paths = Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath());
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        publish.findViewById(R.id.btn_image).performClick();
        Intent albumsIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The albums screen fills its grid asynchronously, so the first album is tapped only once
        // the adapter exists.
        ImageAlbumsActivity albums = Robolectric.buildActivity(ImageAlbumsActivity.class, albumsIntent).setup().get();
        GridView albumGrid = (GridView) albums.findViewById(R.id.gv_image_albums);
        waitUntil(() -> albumGrid.getAdapter() != null);
        albumGrid.performItemClick(null, 0, 0);
        Intent pickIntent = shadowOf(albums).getNextStartedActivityForResult().intent;
        SelectImagesActivity picker = Robolectric.buildActivity(SelectImagesActivity.class, pickIntent).setup().get();
        GridView imageGrid = (GridView) picker.findViewById(R.id.gv_images);
        // Both images are tapped with views built by the adapter, with position and id both set to
        // the index.
        for (int i = 0; i < 2; i++)
            imageGrid.performItemClick(imageGrid.getAdapter().getView(i, null, imageGrid), i, i);
        // Idling lets the picker rebuild its options menu before the confirm button inside it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm button lives in the action view of the complete menu item, not in the
        // layout.
        shadowOf(picker).getOptionsMenu().findItem(R.id.complete).getActionView().findViewById(R.id.btn_ok)
                .performClick();
        waitUntil(picker::isFinishing);
        // The picker's result goes to the albums screen, which must finish on it; the albums
        // screen's result is then delivered to the publish screen.
        shadowOf(albums).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(albums.isFinishing());
        shadowOf(publish).receiveResult(albumsIntent, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
        // One camera photo plus two album images gives 1 + 2 = 3 thumbnails.
        assertEquals(3, ((ViewGroup) publish.findViewById(R.id.image_layout).findViewById(R.id.ll_container))
                .getChildCount());

        // Review: the camera photo is opened and deleted.
        String photo = publish.selectedImages.get(0);
        ((ViewGroup) publish.findViewById(R.id.image_layout).findViewById(R.id.ll_container)).getChildAt(0)
                .performClick();
        // Tapping the first thumbnail, the camera photo at index 0 of selectedImages, opens the
        // review screen.
        ShowSelectedImagesActivity review = next(publish, ShowSelectedImagesActivity.class);
        shadowOf(review).clickMenuItem(R.id.delete);
        // Confirming the delete dialog leaves 3 − 1 = 2 images, without the camera photo.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, publish.selectedImages.size());
        assertFalse(publish.selectedImages.contains(photo));

        // A copy of the selection is kept before sending, to compare with what the server stored.
        List<String> kept = new ArrayList<>(publish.selectedImages);
        publish.findViewById(R.id.btn_submit).performClick();
        waitUntil(publish::isFinishing);
        List<?> images = (List<?>) newTask().get("image_list");
        Set<Object> hashes = new HashSet<>();
        // Each uploaded image must have stored bytes; its hash is gathered for the set comparison
        // below.
        for (Object image : images) {
            hashes.add(((Map<?, ?>) image).get("hash"));
            long id = ((Number) ((Map<?, ?>) image).get("image_id")).longValue();
            assertTrue(store.files.get(id).data.length > 0);
        }
        // Set equality ignores order: each kept entry of selectedImages must equal a stored hash,
        // and each stored hash a kept entry.
        assertEquals(new HashSet<Object>(kept), hashes);
    }

    @Test
    public void attachesLocalFiles() throws Exception {
        // The server's settings name the file types that may be sent.
        sync();
        // A small PDF is written under external storage in docs, for the file picker to reach by
        // browsing.
        File docs = new File(Environment.getExternalStorageDirectory(), "docs");
        docs.mkdirs();
        // The bytes are kept so the upload can be compared byte for byte.
        byte[] pdf = "%PDF-1.4 plan".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(docs, "plan.pdf").toPath(), pdf);
        PublishTopicActivity publish = openPublish();

        publish.findViewById(R.id.btn_file).performClick();
        Intent pickIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class, pickIntent).setup().get();
        // Entries are clicked by name: first the folder, then the file inside it.
        clickEntry(picker, "docs");
        clickEntry(picker, "plan.pdf");
        // Runs queued main-looper work before the picker's confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        picker.confirmButton.performClick();
        // Delivering the picker's result makes the publish screen show the chosen file by name.
        shadowOf(publish).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        View files = publish.findViewById(R.id.file_layout);
        assertEquals("plan.pdf", ((TextView) files.findViewById(R.id.file_name)).getText().toString());

        publish.findViewById(R.id.btn_submit).performClick();
        waitUntil(publish::isFinishing);
        // Only one file was attached, so it is index 0 of file_list; its stored data must equal
        // the written bytes.
        Map<?, ?> file = (Map<?, ?>) ((List<?>) newTask().get("file_list")).get(0);
        assertEquals("plan.pdf", file.get("name"));
        assertTrue(Arrays.equals(pdf, store.files.get(((Number) file.get("file_id")).longValue()).data));
    }

    /**
     * Sets a label, an assignee and a reminder receiver while composing, sends, and checks all
     * three on the created task by id.
     */
    @Test
    public void setsLabelsAssigneeAndRemindersWhileComposing() throws Exception {
        PublishTopicActivity publish = openPublish();

        publish.findViewById(R.id.btn_label).performClick();
        Intent labelIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        SelectLabelActivity labels = Robolectric.buildActivity(SelectLabelActivity.class, labelIntent).setup().get();
        // The label row is chosen by its shown text.
        clickItem((AdapterView<?>) labels.findViewById(R.id.lv_label), "紧急");
        labels.findViewById(R.id.btn_ok).performClick();
        shadowOf(publish).receiveResult(labelIntent, Activity.RESULT_OK, shadowOf(labels).getResultIntent());

        publish.findViewById(R.id.btn_assign_and_remind).performClick();
        // The first pager page's grid chooses the assignee; after the reminder radio is tapped,
        // the second page's grid chooses reminder receivers.
        SelectAssigneeAndReminderActivity picker = next(publish, SelectAssigneeAndReminderActivity.class);
        clickItem((AdapterView<?>) picker.pager.getChildAt(0).findViewById(R.id.gv_members), "bob");
        picker.reminderRadio.performClick();
        clickItem((AdapterView<?>) picker.pager.getChildAt(1).findViewById(R.id.gv_members), "bob");
        // Unlike the label picker, no result is delivered by hand before the assignee's name is
        // checked on the publish screen.
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals("bob", ((TextView) publish.findViewById(R.id.tv_assignee)).getText().toString());

        type(publish, "发版");
        publish.findViewById(R.id.btn_submit).performClick();
        waitUntil(publish::isFinishing);
        Map<String, Object> created = newTask();
        // Assignee and first reminder receiver must both be Bob, and the first label must be the
        // seeded one.
        assertEquals(bob.id, ((Number) ((Map<?, ?>) created.get("assignee")).get("user_id")).longValue());
        Map<?, ?> reminder = (Map<?, ?>) ((List<?>) created.get("reminder_list")).get(0);
        assertEquals(bob.id, ((Number) ((Map<?, ?>) reminder.get("receiver")).get("user_id")).longValue());
        Map<?, ?> setLabel = (Map<?, ?>) ((List<?>) created.get("label_list")).get(0);
        assertEquals(label, ((Number) setLabel.get("label_id")).longValue());
    }

    /**
     * Back and cancel both ask before discarding: the negative button keeps the draft open, the
     * positive one closes the screen.
     */
    @Test
    public void discardsADraftOnlyAfterConfirming() throws Exception {
        PublishTopicActivity publish = openPublish();
        type(publish, "草稿");

        publish.onBackPressed();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(publish.isFinishing());

        publish.findViewById(R.id.btn_cancel).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(publish.isFinishing());
        // Only the seeded task is on the server, so nothing was sent.
        assertEquals(1, store.tasks.size());
    }

    /** As after the process was killed: a picker opened without its data closes on back. */
    @Test
    public void pickersOpenedWithoutTheirDataCloseOnBack() {
        // Each picker is built with no intent at all, so it starts without the data it is normally
        // given.
        for (Class<? extends Activity> picker : Arrays.asList(SelectGroupActivity.class, SelectLabelActivity.class,
                SelectCategoryActivity.class, SelectInAllCategoriesActivity.class, SelectAssigneeActivity.class,
                SelectAssigneeAndReminderActivity.class)) {
            Activity activity = Robolectric.buildActivity(picker).setup().get();
            activity.onBackPressed();
            assertTrue(picker.getSimpleName(), activity.isFinishing());
        }
    }

    /**
     * Adds a top-level comment, a reply to Bob's comment and an addition to Ann's own; the comment
     * count goes from the seeded 2 to 3, 4 and 5.
     */
    @Test
    public void commentsRepliesAndAddsToOwnComment() throws Exception {
        TaskActivity activity = openTask();

        activity.findViewById(R.id.btn_comment).performClick();
        Map<String, Object> comment = sendComment(activity, "我来改");
        // A comment made from the comment button has no parent.
        assertEquals(null, comment.get("parent"));
        waitUntil(() -> "评论 3".equals(text(activity, R.id.tv_comment_count)));

        // Tapping another user's comment goes straight to writing a reply to it, and the reply's
        // parent is Bob's comment.
        commentRow(activity, "我来看看").performClick();
        Map<String, Object> reply = sendComment(activity, "好的");
        assertEquals(bobsComment, ((Number) ((Map<?, ?>) reply.get("parent")).get("comment_id")).longValue());
        waitUntil(() -> "评论 4".equals(text(activity, R.id.tv_comment_count)));
        // A reply is shown as writer 回复 parent's writer, then the text.
        assertNotNull(viewWithText(activity.getWindow().getDecorView(), "ann 回复 bob : 好的"));

        // Tapping one's own comment shows a dialog first; its item 0 leads to writing an addition
        // whose parent is that comment.
        commentRow(activity, "谢谢").performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Map<String, Object> addition = sendComment(activity, "周五前");
        assertEquals(annsComment, ((Number) ((Map<?, ?>) addition.get("parent")).get("comment_id")).longValue());
        waitUntil(() -> "评论 5".equals(text(activity, R.id.tv_comment_count)));
        // An addition is shown as writer 补充, then the text.
        assertNotNull(viewWithText(activity.getWindow().getDecorView(), "ann 补充 : 周五前"));
    }

    /**
     * The task is deleted on the server after the task screen has loaded it, then a comment is
     * sent to it.
     */
    @Test
    public void aCommentOnADeletedTaskIsRefused() throws Exception {
        TaskActivity activity = openTask();
        // The task is both removed from tasks and added to the store's deleted_tasks set, which
        // computeIfAbsent creates on first use.
        synchronized (store) {
            store.tasks.remove(task);
            @SuppressWarnings("unchecked")
            Set<Long> deleted = (Set<Long>) store.extra.computeIfAbsent("deleted_tasks", k -> new HashSet<Long>());
            deleted.add(task);
        }

        activity.findViewById(R.id.btn_comment).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PublishCommentActivity publish = Robolectric.buildActivity(PublishCommentActivity.class, intent).setup().get();
        type(publish, "还在吗");
        publish.findViewById(R.id.btn_submit).performClick();

        // The refusal shows as a toast, and the comment screen stays open.
        waitUntil(() -> "发表评论失败，任务已经被删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
    }

    // ---- helpers

    /** The one device album provider the picker reads: _data of each image. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so rows can be set before Robolectric creates the provider; the value carries
         * over between tests in the same class loader.
         */
        static List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Uri, projection, selection and order are ignored: every query returns one _data column
         * with one row per path, in list order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            for (String path : paths)
                cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookup, insert, delete and update do nothing and report no result.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Opens the publish screen for the seeded board with request code 1 and builds it from the
     * intent the launcher started.
     */
    private PublishTopicActivity openPublish() {
        PublishTopicActivity.start(launcher, PublishTopicActivity.createFormData(board), 1);
        Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PublishTopicActivity.class, intent).setup().get();
    }

    /**
     * Opens the seeded task's screen and waits until mTask is set, taken as the sign the task has
     * loaded.
     */
    private TaskActivity openTask() throws Exception {
        TaskActivity.startWithTaskId(launcher, task, null);
        TaskActivity activity = next(launcher, TaskActivity.class);
        waitUntil(() -> activity.mTask != null);
        return activity;
    }

    /** Writes {@code text} into the publish screen and sends it; returns the comment the server now holds. */
    private Map<String, Object> sendComment(TaskActivity activity, String text) throws Exception {
        // Takes the intent the task screen started last, so the caller must have triggered the
        // comment screen just before.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PublishCommentActivity publish = Robolectric.buildActivity(PublishCommentActivity.class, intent).setup().get();
        type(publish, text);
        publish.findViewById(R.id.btn_submit).performClick();
        waitUntil(publish::isFinishing);
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
        // The comment is found by content, so each text sent within a test must differ from every
        // other comment's text.
        synchronized (store) {
            for (Map<String, Object> c : store.comments.values())
                if (text.equals(c.get("content")))
                    return c;
        }
        throw new AssertionError("no comment " + text);
    }

    /**
     * Returns the first task whose id is not the seeded one; each test that calls this creates
     * exactly one task.
     */
    private Map<String, Object> newTask() {
        synchronized (store) {
            for (Map<String, Object> t : store.tasks.values())
                if (((Number) t.get("task_id")).longValue() != task)
                    return t;
        }
        throw new AssertionError("no new task on the server");
    }

    /** Clicks a button of the dialog shown last; the dialog hands the click on through the main looper. */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both publish screens share txt_content as their text field.
     */
    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.txt_content)).setText(text);
    }

    /**
     * Finds the entry's index in picker.entries by file_name and clicks the same index in the
     * list, so list rows must follow entries' order.
     */
    private static void clickEntry(SelectFileActivity picker, String name) {
        for (int i = 0; i < picker.entries.size(); i++)
            if (name.equals(picker.entries.get(i).get("file_name"))) {
                ListView list = (ListView) picker.findViewById(R.id.select_file_activity_list);
                list.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no entry " + name);
    }

    /**
     * Idles first so the popup is shown, then again so the row click's effects run.
     */
    private static void clickPopupRow(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search; returns the first ListView found, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the row that shows {@code name}. */
    private static String rowText(ListView list, int position) {
        // Builds a fresh row view through the adapter and reads its tv_content, without clicking
        // anything.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_content))
                .getText().toString();
    }

    /** The root comment row (ll_root_comment) whose text is {@code content}. */
    private static View commentRow(Activity activity, String content) {
        // Gathers every view with the ll_root_comment id in the window and returns the first one
        // holding the text.
        List<View> rows = new ArrayList<>();
        find(activity.getWindow().getDecorView(), R.id.ll_root_comment, rows);
        for (View row : rows)
            if (viewWithText(row, content) != null) return row;
        throw new AssertionError("no comment " + content);
    }

    /**
     * Adds the view itself when its id matches, then every descendant, depth first.
     */
    private static void find(View view, int id, List<View> out) {
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, out);
    }

    /**
     * Writes an 8 by 8 PNG filled with rgb, creating parent folders first.
     */
    private static File png(File file, int rgb) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++)
            for (int y = 0; y < 8; y++) image.setRGB(x, y, rgb);
        ImageIO.write(image, "png", file);
        return file;
    }
}
