/*
 * Checks a board's file list, the screen for a single file, and the full-screen image viewer, all
 * under Robolectric against the stub server. setUp seeds the shared Store under its lock with one
 * task file and one comment file, so the board lists two files unless a test adds more, and then
 * logs ann in. Each test reaches its screen from the launcher, taps views directly and polls with
 * waitUntil until the server's answers have been handled. The helpers at the end build stored file
 * records, put them in store.files and return the JSON that a task's or comment's file_list
 * carries.
 */
package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ellerio.stubserver.Store;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.TestApp;
import com.ellerio.xiaokanban.model.Image;
import com.ellerio.xiaokanban.net.ModelReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A board's files, downloading and opening one, and the full-screen images, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest extends TestApp {

    /**
     * The board owner and logged-in user; every seeded task and file belongs to ann.
     */
    private Store.User ann;
    private long board;
    /**
     * The category map that the helper task(String, List) files new tasks into.
     */
    private Map<String, Object> todo;

    @BeforeClass
    public static void mountStorage() {
        // Marks external storage as mounted for the class, and setUp sets it again before each
        // test, so a download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Ann's board "产品" holds a task with "需求.txt" attached and a comment with "图表.txt". */
    @Before
    public void setUp() throws Exception {
        // The stub server reads the same Store from its own thread, so holding the lock keeps it
        // from seeing half-built records.
        synchronized (store) {
            ann = user("ann");
            todo = category(store.nextId(), "待办", 0);
            board = group("产品", Arrays.asList(todo), ann);
            Map<String, Object> t = task("写需求", Arrays.asList(file("需求.txt", "第一版需求")));
            // A comment record is built here as a plain map, and its file_list is a mutable list
            // so the server side can change it later.
            Map<String, Object> comment = map("comment_id", store.nextId(), "create_time", store.now(),
                    "content", "补一张图", "creator", store.memberJson(ann),
                    "file_list", new ArrayList<>(Arrays.asList(file("图表.txt", "1,2,3"))));
            // With this comment attached, the board's files are 需求.txt on the task and 图表.txt on
            // its comment, two in all.
            t.put("comment_list", new ArrayList<>(Arrays.asList(comment)));
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login("ann", "pw");
    }

    @Test
    public void showsABoardsFilesPageByPage() throws Exception {
        synchronized (store) {
            // Twenty-nine files on one more task bring the board to 31 files, one more than a
            // first page holds.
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
        // 周报29.txt was stored last, so it heads the newest-first list. Its text "第29周" is two
        // 3-byte UTF-8 characters plus "29", which gives 3 + 2 + 3 = 8 bytes, hence "8B".
        assertEquals("周报29.txt", text(row(list, 0), R.id.tv_file_name));
        assertEquals("8B", text(row(list, 0), R.id.tv_file_size));

        // Scrolling to the last row fetches the rest, and the end footer shows.
        files.onScroll(list, 0, 30, 30);
        // onScroll reports rows 0 to 29 visible out of 30, so the last row is on screen. Going
        // idle then asks for the next page.
        files.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> activity.files.size() == 31);
        // The second page holds only the single file left over, at index 30.
        assertEquals("需求.txt", activity.files.get(30).getName());
        // footerVisible reports that the end footer is showing, because the last page has been
        // reached.
        assertTrue(activity.footerVisible);
    }

    @Test
    public void downloadsAFileAndOpensItOrSaysNoAppCan() throws Exception {
        NetworkFileActivity activity = openFile("需求.txt");
        View download = activity.findViewById(R.id.network_file_activity_download_button);
        View open = activity.findViewById(R.id.network_file_activity_open_button);
        // Before anything is fetched, the screen offers only the download button.
        assertEquals(View.VISIBLE, download.getVisibility());

        download.performClick();
        // The download runs through the server thread, so the test polls until the open button
        // replaces the download button.
        waitUntil(() -> open.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, download.getVisibility());
        // The local copy must match the stored bytes exactly.
        assertArrayEquals("第一版需求".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(activity.localFile.toPath()));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.network_file_activity_progress_bar)).getProgress());

        // No app on the device views text: the dialog says so and its button leaves the screen.
        open.performClick();
        // Runs the main-looper work posted by the click so that the dialog exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_app_support_the_file), shadowOf(dialog).getMessage().toString());
        // The dialog's positive button closes the file screen as well as the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // With a viewer installed, the downloaded file opens in it at once.
        Intent view = new Intent(Intent.ACTION_VIEW);
        // Registering a ResolveInfo for a text/plain ACTION_VIEW intent makes the package manager
        // report one viewer.
        view.setType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view,
                new android.content.pm.ResolveInfo());
        // A new screen for the same file; its open button is tapped without any download first.
        NetworkFileActivity again = openFile("需求.txt");
        again.findViewById(R.id.network_file_activity_open_button).performClick();
        Intent opened = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The started intent points at the downloaded file's path.
        assertEquals(again.localFile.getAbsolutePath(), opened.getData().getPath());
    }

    @Test
    public void aDownloadShowsItsProgressAndCanBeCancelled() throws Exception {
        NetworkFileActivity activity = openFile("需求.txt");
        View download = activity.findViewById(R.id.network_file_activity_download_button);
        View cancel = activity.findViewById(R.id.network_file_activity_cancel_button);

        // The server holds the answer back: the screen shows the download under way until cancelled.
        synchronized (store) {
            // The lock stays held until the cancel, so the server cannot send any bytes and
            // progress stays at zero.
            download.performClick();
            waitUntil(() -> cancel.getVisibility() == View.VISIBLE);
            // "第一版需求" is five CJK characters at 3 UTF-8 bytes each, so the total is 15 bytes with
            // 0 received.
            assertEquals("0 / 15", text(activity, R.id.network_file_activity_progress_text_view));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.network_file_activity_progress_bar).getVisibility());
            assertEquals(View.GONE, download.getVisibility());

            // Cancelling while the request is still blocked puts the screen back in its first
            // state.
            cancel.performClick();
            assertEquals(View.VISIBLE, download.getVisibility());
            assertEquals(View.GONE, cancel.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.network_file_activity_progress_text_view).getVisibility());
        }
    }

    @Test
    public void aFileGoneFromTheServerFailsToDownload() throws Exception {
        // 图表.txt is the file attached to the comment.
        NetworkFileActivity activity = openFile("图表.txt");
        synchronized (store) {
            // The task and comment records still list the file, but its data is gone, so the
            // download request fails.
            store.files.clear();
        }
        View download = activity.findViewById(R.id.network_file_activity_download_button);

        download.performClick();
        waitUntil(() -> activity.getString(R.string.download_file_failed_notify).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the screen still offers the download button, ready for a retry.
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.network_file_activity_open_button).getVisibility());
    }

    @Test
    public void showsImagesFullScreenSwipesAndClosesOnATap() throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        synchronized (store) {
            for (int i = 0; i < 3; i++) {
                // Three image records with hashes png0, png1 and png2.
                Store.StoredFile f = stored(true, "img" + i, "png" + i);
                // Each Image is parsed from the server's own JSON for the record, so the viewer
                // gets what the app would read from the network.
                images.add(ModelReader.fromBytes(json(store.imageJson(server, f))).readImage());
            }
        }
        // Opens the viewer on index 1, the middle of the three images.
        NetworkImageActivity.start(launcher, images, 1);
        NetworkImageActivity activity = next(launcher, NetworkImageActivity.class);

        assertEquals(1, activity.viewPager.getCurrentItem());
        android.view.ViewGroup dots = (android.view.ViewGroup) activity.findViewById(R.id.dotsGroup);
        // One dot per image.
        assertEquals(3, dots.getChildCount());

        // Tapping the third dot selects page 2. Idling lets the pager settle before its position
        // is read.
        dots.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(2, activity.currentIndex);

        // A swipe to the right goes back one image.
        int width = activity.viewPager.getWidth();
        long t = SystemClock.uptimeMillis();
        // Sends eleven events 20 ms apart, at x = 10%, 18% and so on up to 10% + 8% × 10 = 90% of
        // the width: a rightward drag across 80% of the pager in 200 ms.
        for (int i = 0; i <= 10; i++)
            activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, width * (0.1f + 0.08f * i), 100, 0));
        // Lets the page scroll started by the fling finish.
        idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(1, activity.currentIndex);

        // The page view for image 1 is found by a tag built from its URL with a suffix. Tapping it
        // closes the viewer.
        activity.viewPager.findViewWithTag(images.get(1).getImageUrl() + "21").performClick();
        assertTrue(activity.isFinishing());
    }

    // ---- screens

    private GroupFilesActivity openFiles() {
        // next returns the activity that the launcher has just started, built for the test.
        GroupFilesActivity.start(launcher, board);
        return next(launcher, GroupFilesActivity.class);
    }

    /** Opens the board's files and taps the named one. */
    private NetworkFileActivity openFile(String name) throws Exception {
        GroupFilesActivity files = openFiles();
        ListView list = ((PullToRefreshListView) files.findViewById(R.id.lv_files)).getRefreshableView();
        // Waits for setUp's two files. The loop checks only rows 0 and 1, so the name must be one
        // of those two files.
        waitUntil(() -> files.files.size() == 2);
        for (int i = 0; i < 2; i++)
            if (name.equals(files.files.get(i).getName()))
                list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, i);
        // The file screen is the one that the files activity started.
        return next(files, NetworkFileActivity.class);
    }

    // ---- server records

    private Map<String, Object> task(String content, List<Map<String, Object>> files) {
        Map<String, Object> t = task(board, todo, content, ann);
        t.put("file_list", new ArrayList<>(files));
        return t;
    }

    /** An uploaded document, as file_list carries it. */
    private Map<String, Object> file(String name, String text) {
        // The hash comes from the name's hashCode, so each name gets its own hash.
        Store.StoredFile f = stored(false, name, "hash-" + name.hashCode());
        // Overrides the image defaults set by stored(), and the size is kept equal to the byte
        // count of the text.
        f.mime = "text/plain";
        f.data = text.getBytes(StandardCharsets.UTF_8);
        f.size = f.data.length;
        // Returns the JSON entry that a file_list holds for this record.
        return store.fileJson(server, f);
    }

    private Store.StoredFile stored(boolean image, String name, String hash) {
        // The record gets a fresh id, an owner of ann, one byte of data and the PNG type as
        // defaults. It is registered in store.files, and callers hold the store lock while this
        // runs.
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
}
