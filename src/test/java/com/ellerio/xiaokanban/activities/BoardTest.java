/*
 * Drives the board screens through Robolectric against the stub server's store. Each test seeds
 * the store, logs a user in, starts an activity through its static start method and the launcher,
 * and then clicks, types or drags in its views. It then waits until either the UI or the stored
 * server record shows the change. setUp builds one board with two columns and three tasks and logs
 * in as ann. The helpers read rows out of the pager's fragments, replay touch gestures, fill in
 * the latest dialog and look up server records. Every direct store access in the tests is made
 * while holding the store's lock.
 */
package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ellerio.stubserver.Store;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.TestApp;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.covers.Cover;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.views.GroupTemplateLayout;
import com.ellerio.xiaokanban.views.dynamicgrid.DynamicGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The board view, creating a board and its settings (area 3) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest extends TestApp {

    /**
     * The seeding user: she owns the board, and the task helper always makes her the creator of a
     * task.
     */
    private Store.User ann;
    /**
     * Id of the "产品" board, used to start every screen and to look up its server record.
     */
    private long board;

    /** Ann owns "产品" with the columns 待办 (写周报) and 进行中 (修复登录), and one archived task. */
    @Before
    public void setUp() throws Exception {
        synchronized (store) {
            ann = user("ann");
            user("bob");
            board = group("产品", ann, "待办", "进行中");
            // The task helper bumps task_count on the column map it is given, so the columns are
            // taken from the stored group record itself.
            List<?> columns = (List<?>) store.groups.get(board).get("category_list");
            task(board, columns.get(0), "写周报", false);
            task(board, columns.get(1), "修复登录", false);
            // An archived task raises the group's archived_task_count instead of its column's
            // count, which gives the archive page its "(1)".
            task(board, columns.get(1), "旧任务", true);
        }
        // Members cached earlier are dropped before logging in, so member lookups start from what
        // the server returns.
        MemberCache.getInstance().clearAll();
        login("ann");
    }

    @Test
    public void showsEachColumnAndTheArchiveAsPages() throws Exception {
        GroupActivity activity = openBoard();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_task);

        // Three pages: one for each of the two columns, then the archive. Each title carries the
        // count kept by the task helper, for example 待办 with one task gives "待办(1)".
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("待办(1)", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("归档(1)", pager.getAdapter().getPageTitle(2).toString());
        // Each page fetches its tasks on its own, so each page is waited for rather than asserted
        // at once.
        waitUntil(() -> Arrays.asList("写周报").equals(rows(activity, 0)));
        waitUntil(() -> Arrays.asList("修复登录").equals(rows(activity, 1)));
        waitUntil(() -> Arrays.asList("旧任务").equals(rows(activity, 2)));
        // Five entries for the owner, against four for a user outside the board in the
        // load-failure test.
        assertEquals(5, moreMenuSize(activity));

        ListView list = list(activity, 0);
        // Clicking the first row starts TaskActivity, which is read back from the shadow's
        // started-activity queue.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void movesATaskToAnotherColumnFromItsRow() throws Exception {
        GroupActivity activity = openBoard();
        waitUntil(() -> Arrays.asList("写周报").equals(rows(activity, 0)));
        // The next column has loaded too, so its answer can't arrive after the move and replace it.
        waitUntil(() -> Arrays.asList("修复登录").equals(rows(activity, 1)));
        ListView list = list(activity, 0);

        // The row's more button opens a popup window. Its entry is found by its text and clicked
        // on the text's parent view.
        list.getChildAt(0).findViewById(R.id.ib_more).performClick();
        idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) viewWithText(menu, "移入\"进行中\"").getParent()).performClick();

        waitUntil(() -> rows(activity, 0).isEmpty());
        // containsAll rather than equality, so the order of the two tasks in the target column is
        // not asserted.
        waitUntil(() -> rows(activity, 1).containsAll(Arrays.asList("写周报", "修复登录")));
    }

    @Test
    public void aBoardTheUserIsNotInShowsTheLoadFailure() throws Exception {
        // bob exists but is not a member of the board, since the group helper makes the owner its
        // only member.
        login("bob");

        GroupActivity activity = openBoard();

        waitUntil(() -> activity.getString(R.string.get_task_list_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The page's view exists, so rows returns an empty list rather than null.
        assertEquals(new ArrayList<String>(), rows(activity, 0));
        // Only the owner and admins get the board settings entry.
        assertEquals(4, moreMenuSize(activity));
    }

    @Test
    public void createsABoardFromNameStyleAndTemplate() throws Exception {
        CreateGroupActivity.start(launcher);
        CreateGroupActivity activity = next(launcher, CreateGroupActivity.class);
        View nextButton = activity.findViewById(R.id.btn_ok);
        // The next button stays disabled until a board name has been typed.
        assertFalse(nextButton.isEnabled());

        ((EditText) activity.findViewById(R.id.et_group_name)).setText("周报");
        // Three steps follow the name: the first click leaves the name page and the second leaves
        // the style page unchanged. The third click, after a template is picked, creates the
        // board.
        nextButton.performClick();
        idle();
        nextButton.performClick();
        idle();
        GroupTemplateLayout templates = (GroupTemplateLayout) activity.findViewById(R.id.gtl_templates);
        // Picks the second template. The assertion below shows that the server stores it as the
        // single column "Tasks".
        templates.getChildAt(1).performClick();
        idle();
        nextButton.performClick();

        waitUntil(() -> groupNamed("周报") != null);
        Map<String, Object> created = groupNamed("周报");
        List<String> columns = new ArrayList<>();
        for (Object column : (List<?>) created.get("category_list"))
            columns.add((String) ((Map<?, ?>) column).get("name"));
        assertEquals(Arrays.asList("Tasks"), columns);
        // Once creation finishes the activity closes and opens the new board, whose title is the
        // typed name.
        waitUntil(activity::isFinishing);
        GroupActivity opened = next(activity, GroupActivity.class);
        assertEquals("周报", opened.getActionBar().getTitle().toString());
    }

    @Test
    public void renamesTheBoardAndAddsAColumnWhenLeaving() throws Exception {
        ConfigureGroupActivity.start(launcher, board);
        ConfigureGroupActivity activity = next(launcher, ConfigureGroupActivity.class);

        activity.findViewById(R.id.rl_header).performClick();
        typeIntoDialog("产品组");
        // The rename is sent as soon as the dialog is confirmed, before the screen is left.
        waitUntil(() -> "产品组".equals(record(board).get("name")));
        assertEquals("产品组", text(activity, R.id.tv_name));

        // A column name is held to the server's 20 characters for columns, not the 10 for labels.
        activity.findViewById(R.id.add_label).findViewById(R.id.tv_category).performClick();
        // Thirteen characters, under the 20 allowed for columns, so the name is expected back
        // whole.
        typeIntoDialog("已完成的任务和要复查的事项");
        // The new column is only sent when the screen is left with back.
        activity.onBackPressed();

        waitUntil(() -> ((List<?>) record(board).get("category_list")).size() == 3);
        Map<?, ?> added = (Map<?, ?>) ((List<?>) record(board).get("category_list")).get(2);
        assertEquals("已完成的任务和要复查的事项", added.get("name"));
        // The app's cached copy of the group also has to show the third column.
        waitUntil(() -> GroupManager.getInstance().getGroup(board).getCategories().size() == 3);
    }

    @Test
    public void namesALabelWhenLeaving() throws Exception {
        ConfigureGroupActivity.start(launcher, board);
        ConfigureGroupActivity activity = next(launcher, ConfigureGroupActivity.class);
        ListView labels = (ListView) activity.findViewById(R.id.lv_label);

        // A label name is held to the server's 10 characters for labels.
        labels.getAdapter().getView(0, null, labels).performClick();
        // Twelve characters: with the 10-character label limit, the server is expected to hold
        // only the first 10, "最紧急的客户问题需要".
        typeIntoDialog("最紧急的客户问题需要处理");
        activity.onBackPressed();

        // Every colour of the settings goes up with its name; the first one now carries the new name.
        waitUntil(() -> ((List<?>) record(board).get("label_list")).size() == 6);
        Map<?, ?> label = (Map<?, ?>) ((List<?>) record(board).get("label_list")).get(0);
        assertEquals("最紧急的客户问题需要", label.get("name"));
        // The first label keeps its colour value; only its name changed.
        assertEquals("e74c3c", label.get("color"));
    }

    @Test
    public void setsAnotherIcon() throws Exception {
        SetGroupIconAndBackgroundActivity.start(launcher, board);
        SetGroupIconAndBackgroundActivity activity = next(launcher, SetGroupIconAndBackgroundActivity.class);
        // The icon grid is the style page laid out in 4 columns.
        GridView icons = grid(activity, 4);
        // The item is read before clicking, so its id can be compared with what the server stores
        // as icon_url.
        BackgroundImage icon = (BackgroundImage) icons.getAdapter().getItem(1);

        idle();
        cell(icons, 1).performClick();
        idle();
        shadowOf(activity).clickMenuItem(9221);

        // Saving sends the chosen icon's id itself as icon_url, and the screen then closes.
        waitUntil(() -> icon.getId().equals(record(board).get("icon_url")));
        waitUntil(activity::isFinishing);
    }


    @Test
    public void pagesAColumnAtItsEndAndReloadsItWhenPulled() throws Exception {
        Object todo;
        synchronized (store) {
            // The 24 new tasks go into the first column, next to 写周报. That makes 25 in that
            // column.
            todo = ((List<?>) store.groups.get(board).get("category_list")).get(0);
            for (int i = 1; i <= 24; i++)
                task(board, todo, "任务 " + i, false);
        }
        GroupActivity activity = openBoard();
        // 25 tasks, newest first: a page of 20, then the other 5 once the end of the list is reached.
        waitUntil(() -> rows(activity, 0) != null && rows(activity, 0).size() == 20);
        // Newest first, so the last of the 24 added tasks heads the first page.
        assertEquals("任务 24", rows(activity, 0).get(0));
        ListView list = list(activity, 0);
        // Selecting the 20th row and then reporting an idle scroll state to the pull-to-refresh
        // wrapper is what makes the list ask for its next page.
        list.setSelection(19);
        idle();
        ((AbsListView.OnScrollListener) list.getParent()).onScrollStateChanged(list,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> rows(activity, 0).size() == 25);
        // 写周报 was created first, so it ends up last, at index 24.
        assertEquals("写周报", rows(activity, 0).get(24));
        assertEquals(1, list.getFooterViewsCount());

        // Pulling the list down reloads its first page, with the new task on top.
        synchronized (store) {
            // A 26th task is added. After the reload, the first page of 20 starts with it.
            task(board, todo, "新任务", false);
        }
        list.setSelection(0);
        idle();
        // A pull gesture at x 100: press at y 10, move to 60 and then 600, release at 600. It is
        // sent to the wrapper, which turns it into a refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}})
            ((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        waitUntil(() -> "新任务".equals(rows(activity, 0).get(0)));
        assertEquals(20, rows(activity, 0).size());
        // After the reload, only the first page is in the list again.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void createsABoardWithAPhotoAsIconAndABuiltInBackground() throws Exception {
        // External storage is reported mounted and the public pictures directory is created before
        // the camera button is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        installCamera();
        CreateGroupActivity.start(launcher);
        CreateGroupActivity activity = next(launcher, CreateGroupActivity.class);
        ((EditText) activity.findViewById(R.id.et_group_name)).setText("周报");
        View nextButton = activity.findViewById(R.id.btn_ok);
        nextButton.performClick();
        idle();

        // Icon page: a photo, cropped in place.
        activity.findViewById(R.id.btn_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Writes the photo the camera would have saved: an 8x8 PNG at the path the capture intent
        // passed as EXTRA_OUTPUT.
        png(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // Returning the capture result makes the app start a crop of that photo. Returning the
        // crop result completes the icon.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        // Background page: a built-in cover.
        viewWithText(activity.getWindow().getDecorView(), activity.getString(R.string.group_background)).performClick();
        idle();
        // The cover grid is the style page laid out in 2 columns.
        GridView covers = grid(activity, 2);
        String cover = ((Cover) covers.getAdapter().getItem(1)).getId();
        cell(covers, 1).performClick();
        idle();
        // The first click leaves the style page and the second one creates the board.
        nextButton.performClick();
        idle();
        nextButton.performClick();

        waitUntil(() -> groupNamed("周报") != null);
        synchronized (store) {
            // The icon photo is the only stored file. The board's icon_url is that file's download
            // URL, while background_url is the cover's id itself.
            Store.StoredFile icon = store.files.values().iterator().next();
            assertTrue(icon.image && icon.data.length > 0);
            assertEquals(server.downloadUrl(icon.id), groupNamed("周报").get("icon_url"));
            assertEquals(cover, groupNamed("周报").get("background_url"));
        }
        waitUntil(activity::isFinishing);
    }

    @Test
    public void setsAnAlbumPictureAsBackground() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Puts four bytes in external storage under the hash "bg-hash". The album result below
        // hands that hash back in "image_hash".
        ExternalStorageManager.getInstance().writeImageFile("bg-hash", new byte[]{1, 2, 3, 4});
        SetGroupIconAndBackgroundActivity.start(launcher, board);
        SetGroupIconAndBackgroundActivity activity = next(launcher, SetGroupIconAndBackgroundActivity.class);

        viewWithText(activity.getWindow().getDecorView(), activity.getString(R.string.group_background)).performClick();
        idle();
        activity.findViewById(R.id.btn_album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageAlbumsActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("image_hash", new ArrayList<>(Arrays.asList("bg-hash"))));
        shadowOf(activity).clickMenuItem(9221);

        waitUntil(activity::isFinishing);
        synchronized (store) {
            Store.StoredFile image = store.files.values().iterator().next();
            assertTrue(Arrays.equals(new byte[]{1, 2, 3, 4}, image.data));
            assertEquals(server.downloadUrl(image.id), record(board).get("background_url"));
            assertEquals("builtin://0", record(board).get("icon_url"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void renamesMovesAndRemovesColumnsWhenLeaving() throws Exception {
        synchronized (store) {
            ((List<Object>) record(board).get("category_list")).add(category(store.nextId(), "已完成", 2));
        }
        // The board is cached again so that the settings screen shows the third column added to
        // the record.
        cache(false, board);
        // Column ids are captured before editing; the expected order is built from them.
        List<Object> ids = ids(record(board));
        ConfigureGroupActivity.start(launcher, board);
        ConfigureGroupActivity activity = next(launcher, ConfigureGroupActivity.class);
        ListView actions = (ListView) activity.findViewById(R.id.lv_category_right);
        DynamicGridView grid = (DynamicGridView) activity.findViewById(R.id.lv_category);
        idle();

        // 待办 is renamed from its edit icon, 进行中 dragged above it, 已完成 dragged onto the right column.
        actions.getChildAt(0).findViewById(R.id.iv_label_edit).performClick();
        // Dragging the second cell up by its own height puts 进行中 above 待办. Dragging the third cell
        // sideways by the gap between the two lists drops 已完成 onto the right column.
        typeIntoDialog("计划");
        View second = grid.getChildAt(1);
        drag(grid, second, 0, -second.getHeight());
        View third = grid.getChildAt(2);
        drag(grid, third, loc(actions) - loc(grid), 0);
        activity.onBackPressed();

        // Leaving sends all three edits. Two columns remain, in the order [进行中, the renamed 待办],
        // and index 1 carries the new name.
        waitUntil(() -> ((List<?>) record(board).get("category_list")).size() == 2);
        assertEquals(Arrays.asList(ids.get(1), ids.get(0)), ids(record(board)));
        Map<?, ?> renamed = (Map<?, ?>) ((List<?>) record(board).get("category_list")).get(1);
        assertEquals("计划", renamed.get("name"));
    }

    @Test
    public void aColumnThatStillHoldsTasksIsNotRemoved() throws Exception {
        ConfigureGroupActivity.start(launcher, board);
        ConfigureGroupActivity activity = next(launcher, ConfigureGroupActivity.class);
        DynamicGridView grid = (DynamicGridView) activity.findViewById(R.id.lv_category);
        idle();
        List<Object> ids = ids(record(board));

        // The second column holds 修复登录 and the archived task. Dragging it onto the right column
        // asks for its removal.
        drag(grid, grid.getChildAt(1), loc(activity.findViewById(R.id.lv_category_right)) - loc(grid), 0);
        activity.onBackPressed();

        waitUntil(() -> "操作失败, 错误码:1609".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves both the server record and the app's cached group with their two
        // columns.
        assertEquals(ids, ids(record(board)));
        assertEquals(2, GroupManager.getInstance().getGroup(board).getCategories().size());
    }

    // ---- helpers

    private void login(String name) throws Exception {
        // Logs in with the password "pw", syncs, and caches the board before any screen opens.
        login(name, "pw");
        sync();
        cache(false, board);
    }

    private GroupActivity openBoard() {
        // next picks up the activity that start launched from the launcher.
        GroupActivity.start(launcher, board);
        GroupActivity activity = next(launcher, GroupActivity.class);
        idle();
        return activity;
    }

    /** The entries of the board's "more" menu, opened from its action bar button. */
    private static int moreMenuSize(GroupActivity activity) {
        // The more button is found by the type of its click listener. The menu size is read from
        // the latest list popup window.
        viewClickedBy(activity.getWindow().getDecorView(), GroupHeaderClickListener.class).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView().getAdapter().getCount();
    }

    /** The list of one page, or null while the page has no view yet. */
    private static ListView list(GroupActivity activity, int page) {
        // The tag FragmentPagerAdapter gives the fragment of a page: "android:switcher:" plus the
        // pager id and the position.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_task + ":" + page);
        // A page that is not created yet returns null. The lambdas in waitUntil then compare a
        // list with null, which is false, so they keep waiting.
        if (fragment == null || fragment.getView() == null)
            return null;
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_tasks)).getRefreshableView();
    }

    /** The contents shown in the rows of one page, or null while the page has no list yet. */
    private static List<String> rows(GroupActivity activity, int page) {
        ListView list = list(activity, page);
        if (list == null)
            return null;
        ListAdapter adapter = list.getAdapter();
        List<String> contents = new ArrayList<>();
        // Only Task items are read, so entries of any other type are left out. Each row is
        // rendered fresh with no view to reuse, and its content text is read.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof Task)
                contents.add(text(adapter.getView(i, null, list), R.id.tv_content));
        return contents;
    }

    /** The style grid with this many columns (4: icons, 2: covers) of the style pager. */
    private static GridView grid(Activity activity, int columns) {
        ViewPager pages = (ViewPager) activity.findViewById(R.id.vp_style);
        // Only the pager's current child views are searched; null if none has that many columns.
        for (int i = 0; i < pages.getChildCount(); i++)
            if (((GridView) pages.getChildAt(i)).getNumColumns() == columns) return (GridView) pages.getChildAt(i);
        return null;
    }

    private static void png(File file) throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", file);
    }

    private static int loc(View view) {
        // Only the x coordinate on screen is returned; it gives the horizontal offset between two
        // views for a drag.
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy[0];
    }

    /** Long-presses the title of a cell of the grid, drags it by (dx, dy) and lets go. */
    private static void drag(DynamicGridView grid, View cell, int dx, int dy) {
        // Presses 10 px inside the cell's left edge, halfway down.
        int x = cell.getLeft() + 10;
        int y = cell.getTop() + cell.getHeight() / 2;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling after the press lets the long-press run before the first move.
        idle();
        // Four equal steps of the offset. For a dy of -80 the moves go to y-20, y-40, y-60 and
        // y-80, since each step multiplies before dividing.
        for (int i = 1; i <= 4; i++) {
            grid.dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
            idle();
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    private static List<Object> ids(Map<String, Object> group) {
        List<Object> ids = new ArrayList<>();
        for (Object column : (List<?>) group.get("category_list"))
            ids.add(((Number) ((Map<?, ?>) column).get("category_id")).longValue());
        return ids;
    }

    private static void typeIntoDialog(String text) {
        // Idling first lets the dialog opened by the previous click be shown.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ---- server records

    private Map<String, Object> record(long groupId) {
        synchronized (store) {
            // Returns the live record map, so callers see later changes made by the server.
            return store.groups.get(groupId);
        }
    }

    private Map<String, Object> groupNamed(String name) {
        synchronized (store) {
            // Returns the first group with that name, or null. Tests use this to wait for a board
            // to be created.
            for (Map<String, Object> group : store.groups.values())
                if (name.equals(group.get("name"))) return group;
            return null;
        }
    }

    /** A board owned by {@code owner} alone, with one column per name. */
    private long group(String name, Store.User owner, String... columns) {
        List<Object> categories = new ArrayList<>();
        for (String column : columns)
            categories.add(category(store.nextId(), column, categories.size()));
        long id = group(name, categories, owner);
        store.groups.get(id).put("icon_url", "builtin://0");
        store.groups.get(id).put("background_url", "builtin://0");
        return id;
    }

    /** A task in {@code category}; the counts the board shows are kept in step with it. */
    @SuppressWarnings("unchecked")
    private void task(long groupId, Object category, String content, boolean archived) {
        // Every seeded task is created by ann.
        Map<String, Object> task = task(groupId, category, content, ann);
        Map<String, Object> group = store.groups.get(groupId);
        if (archived) {
            // An archived task takes its creation time as its archive time.
            task.put("archive_time", task.get("create_time"));
            task.put("archived", true);
            group.put("archived_task_count", (Long) group.get("archived_task_count") + 1);
        } else {
            Map<String, Object> column = (Map<String, Object>) category;
            // An open task raises its column's task_count, which is the number shown in the
            // column's page title.
            column.put("task_count", (Integer) column.get("task_count") + 1);
        }
    }
}
