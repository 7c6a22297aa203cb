/*
 * Drives the board member screens against the stub server's store: listing members, inviting a
 * known contact or sharing an invite link, removing a member, leaving a board, managing admins and
 * opening a member's profile. Each test opens MembersActivity through openMembers, which waits
 * until the member cache holds as many members as the store, and then acts through the grid,
 * pickers and dialogs. Results are checked on both sides: in the screen's memberItems or views,
 * and in the store maps. The store is always read inside synchronized (store) because the app's
 * requests update it on other threads.
 */
package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ellerio.stubserver.Store;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.TestApp;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Board members, admins and a person's profile (area 5) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest extends TestApp {

    /**
     * The three stub users. setUp logs in as ann; leavesABoard and the second half of
     * invitesAKnownContact switch to another user.
     */
    private Store.User ann;
    private Store.User bob;
    private Store.User cat;
    /**
     * Store ids of the two boards. board is the default for openMembers, and otherBoard makes Cat
     * (and, in one test, the Wangs) known without belonging to board.
     */
    private long board;
    private long otherBoard;

    /** Ann owns "产品" (with Bob) and "运营" (with Cat); Bob has one task assigned in "产品". */
    @Before
    public void setUp() throws Exception {
        synchronized (store) {
            ann = user("ann");
            bob = user("bob");
            cat = user("cat");
            board = group("产品", Arrays.asList(category(store.nextId(), "待办", 0)), ann, bob);
            otherBoard = group("运营", Arrays.asList(category(store.nextId(), "待办", 0)), ann, cat);
            // The task needs the board's first category object as the store holds it, so it is
            // read back from category_list rather than built again.
            Object category = ((List<?>) store.groups.get(board).get("category_list")).get(0);
            Map<String, Object> task = task(board, category, "写周报", ann);
            // Assignor and assignee are set as member JSON, making Bob the assignee whose profile
            // lists this task in showsAPersonsTasksAndSetsARemark.
            task.put("assignor", store.memberJson(ann));
            task.put("assignee", store.memberJson(bob));
        }
        // Cleared after the store is filled and before login, so the member counts that
        // openMembers waits for come only from this test's server responses.
        MemberCache.getInstance().clearAll();
        login("ann");
    }

    @Test
    public void showsTheMembersAndTheAdminCount() throws Exception {
        MembersActivity activity = openMembers();

        assertEquals(Arrays.asList("ann", "bob"), memberNames(activity));
        assertEquals("(0/2)", text(activity, R.id.tv_admin_count));
        // Ann owns the board and the exit button is hidden for her; leavesABoard logs in as Bob,
        // for whom it is clicked.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_exit_group).getVisibility());
    }

    @Test
    public void invitesAKnownContact() throws Exception {
        // Cat and ten Wangs are known from the other board, as the group list's member sync leaves them in the cache.
        synchronized (store) {
            // split("") gives one string per character, so this loop creates ten users, each put
            // only into otherBoard's member map.
            for (String n : "一二三四五六七八九十".split("")) {
                Store.User wang = user("王" + n);
                store.members.get(otherBoard).put(wang.id, store.memberJson(wang));
            }
        }
        // Opening otherBoard's member screen waits until MemberCache holds its members, so Cat and
        // the Wangs are known before board's add screen is built.
        openMembers(otherBoard).finish();
        MembersActivity members = openMembers();

        clickCell(members, MemberItemType.ADD);
        AddMemberActivity add = next(members, AddMemberActivity.class);
        ListView list = (ListView) add.findViewById(R.id.lv_sort);
        // W (23rd of the 27 letters) on the letter index jumps the list past bob and cat to the Wangs.
        idle();
        View sideBar = add.findViewById(R.id.sideBar);
        // The touch y is the middle of the 23rd of 27 equal slots: that slot spans 22/27 to 23/27
        // of the height, so 22.5/27 keeps clear of both slot edges. x = 5 only has to fall inside
        // the bar.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 22.5f / 27, 0));
        idle();
        assertEquals(2, list.getFirstVisiblePosition());

        // The search matches names and their pinyin.
        EditText filter = (EditText) add.findViewById(R.id.et_filter);
        filter.performClick();
        filter.setText("wangy");
        // As a pinyin prefix, "wangy" picks out only 王一 among the ten Wangs; "CA" matching cat
        // shows the filter ignores case.
        assertEquals(Arrays.asList("王一"), candidates(add));
        filter.setText("CA");
        assertEquals(Arrays.asList("cat"), candidates(add));
        clickRow(list, "cat");
        confirm(add);

        // Three waits in order: the store gains Cat, the picker closes, and the member list on the
        // screen that was already open includes Cat.
        waitUntil(() -> isMember(board, cat.id));
        waitUntil(add::isFinishing);
        waitUntil(() -> memberNames(members).contains("cat"));

        // Cat's new messages hold the invitation, which opens the board.
        login("cat", "pw");
        MessageActivity.start(launcher, 1);
        MessageActivity messages = next(launcher, MessageActivity.class);
        ListView news = ((PullToRefreshListView) messages.tabPages[0].view.findViewById(R.id.lv_messages))
                .getRefreshableView();
        // Cat's first tab must hold exactly one message, the invitation from this test.
        waitUntil(() -> news.getAdapter().getCount() == 1);
        assertEquals("ann邀请cat进入看板", text(row(news, 0), R.id.message_event));
        // The position passed adds the header view count, because the pull-to-refresh list puts
        // its headers ahead of row 0.
        news.performItemClick(row(news, 0), news.getHeaderViewsCount(), 0);
        assertEquals("产品", next(messages, GroupActivity.class).getActionBar().getTitle().toString());
    }

    @Test
    public void invitesFriendsWithAWeChatLink() throws Exception {
        long alone;
        synchronized (store) {
            // alone has Ann as its only member, so its add cell has no one else to offer.
            alone = group("个人", Arrays.asList(category(store.nextId(), "待办", 0)), ann);
            store.groups.get(alone).put("icon_url", "builtin://1");
            store.groups.get(board).put("icon_url", "builtin://2");
        }
        cache(false, alone, board);
        // Knowing no one else yet, the add cell shares the board's invite link through WeChat.
        MembersActivity members = openMembers(alone);
        clickCell(members, MemberItemType.ADD);
        // On a board with no other known person, the add cell starts WXEntryActivity directly
        // instead of AddMemberActivity.
        assertSharedInvite(members, alone);

        // The add screen offers the same link above the known contacts.
        members = openMembers();
        clickCell(members, MemberItemType.ADD);
        AddMemberActivity add = next(members, AddMemberActivity.class);
        add.findViewById(R.id.tv_invite_friends_from_wx).performClick();
        assertSharedInvite(add, board);
    }

    @Test
    public void removesAMember() throws Exception {
        MembersActivity activity = openMembers();

        clickCell(activity, MemberItemType.REMOVE);
        // The REMOVE cell switches the grid into a mode where member cells show a remove button;
        // removeButtonOf fails unless that button is visible.
        removeButtonOf(activity, "bob").performClick();

        waitUntil(() -> !isMember(board, bob.id));
        waitUntil(() -> memberNames(activity).equals(Arrays.asList("ann")));
        assertEquals(activity.getString(R.string.remove_member_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberWhoAlreadyLeftIsNotRemovedTwice() throws Exception {
        MembersActivity activity = openMembers();
        synchronized (store) {
            // Bob leaves the store after the screen has loaded him, so the screen still lists him
            // while the server no longer has him.
            store.members.get(board).remove(bob.id);
        }

        clickCell(activity, MemberItemType.REMOVE);
        removeButtonOf(activity, "bob").performClick();

        // The failure toast is awaited first; the unchanged list then shows that a failed removal
        // keeps Bob on screen.
        waitUntil(() -> activity.getString(R.string.remove_member_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("ann", "bob"), memberNames(activity));
    }

    @Test
    public void leavesABoard() throws Exception {
        login("bob");
        MembersActivity activity = openMembers();

        activity.findViewById(R.id.btn_exit_group).performClick();
        // Idling the main looper lets the confirm dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(activity::isFinishing);
        assertFalse(isMember(board, bob.id));
    }

    @Test
    public void addsAndRemovesAnAdmin() throws Exception {
        MembersActivity members = openMembers();
        members.findViewById(R.id.rl_set_admin).performClick();
        SettingAdminsActivity admins = next(members, SettingAdminsActivity.class);

        admins.findViewById(R.id.btn_add_admin).performClick();
        AddAdminsActivity add = next(admins, AddAdminsActivity.class);
        clickRow((AdapterView<?>) add.findViewById(R.id.lv_sort), "bob");
        confirm(add);

        // Admins are compared as ids taken from the store's admin_list, so extra fields in each
        // entry don't affect the check.
        waitUntil(() -> adminIds().equals(Arrays.asList(bob.id)));
        ViewGroup rows = (ViewGroup) admins.findViewById(R.id.ll_container_admin);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("bob", text(rows.getChildAt(0), R.id.tv_name));

        // The looper is idled before btn_ok and the row's iv_remove are clicked, and again before
        // the confirm dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        admins.findViewById(R.id.btn_ok).performClick();
        rows.getChildAt(0).findViewById(R.id.iv_remove).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> adminIds().isEmpty());
        waitUntil(() -> rows.getChildCount() == 0);
    }

    @Test
    public void showsAPersonsTasksAndSetsARemark() throws Exception {
        MembersActivity members = openMembers();
        clickCell(members, "bob");
        PersonalInfoActivity profile = next(members, PersonalInfoActivity.class);

        // The profile loads tasks asynchronously; a count of one is the single task assigned to
        // Bob in setUp.
        waitUntil(() -> profile.adapter.getCount() == 1);
        // getView with a null convertView builds a fresh row from the adapter, so the row can be
        // checked without waiting for the list to lay out.
        View row = profile.adapter.getView(0, null, (ViewGroup) profile.listView.getRefreshableView());
        assertTrue(text(row, R.id.tv_content).contains("写周报"));
        assertEquals("产品", text(row, R.id.tv_group_name));

        profile.findViewById(R.id.tv_set_remarks).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("老鲍");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Once the remark is saved, the display name shows the remark and tv_name shows the
        // account name in brackets.
        waitUntil(() -> "老鲍".equals(text(profile, R.id.tv_display_name)));
        assertEquals("(bob)", text(profile, R.id.tv_name));
        // The remark is Ann's own: the server keeps it under her id.
        synchronized (store) {
            // user_remarks maps a viewer's id to that viewer's own map from other users' ids to
            // remarks.
            Map<?, ?> annsRemarks = (Map<?, ?>) ((Map<?, ?>) store.extra.get("user_remarks")).get(ann.id);
            assertEquals("老鲍", annsRemarks.get(bob.id));
        }
    }

    // ---- helpers

    private void login(String name) throws Exception {
        // Every login in this class uses the password "pw", then calls cache for both boards from
        // setUp.
        login(name, "pw");
        cache(false, board, otherBoard);
    }

    private MembersActivity openMembers() throws Exception {
        return openMembers(board);
    }

    /** Opens the board's member screen and waits for the member list from the server. */
    private MembersActivity openMembers(long groupId) throws Exception {
        MembersActivity.start(launcher, groupId);
        MembersActivity activity = next(launcher, MembersActivity.class);
        int count;
        synchronized (store) {
            // The count is read into a local under the store lock, because the lambda below needs
            // an effectively final value and the store must not be read unlocked.
            count = store.members.get(groupId).size();
        }
        waitUntil(() -> MemberCache.getInstance().getCount(groupId) == count);
        return activity;
    }

    private static List<String> candidates(BaseAddMemberActivity activity) {
        List<String> names = new ArrayList<>();
        // filteredItems is the picker's list after the search filter, so this returns exactly what
        // the search box matched.
        for (MemberItem2 item : activity.filteredItems) names.add(item.displayName.toString());
        return names;
    }

    private static List<String> memberNames(MembersActivity activity) {
        List<String> names = new ArrayList<>();
        // Only MEMBER items are kept; the grid also holds action cells such as ADD and REMOVE,
        // which this skips.
        for (MemberItem item : activity.memberItems)
            if (item.type == MemberItemType.MEMBER) names.add(item.member.getDisplayName());
        return names;
    }

    private static void clickCell(MembersActivity activity, Object typeOrName) {
        GridView grid = (GridView) activity.findViewById(R.id.members_grid_view);
        for (int i = 0; i < activity.memberItems.size(); i++) {
            MemberItem item = activity.memberItems.get(i);
            // typeOrName is either a MemberItemType, matched by identity against item.type, or a
            // display name String, matched against the member. A String never equals a type and an
            // enum never equals a name, so one argument covers both; the null check skips action
            // cells.
            if (item.type == typeOrName || (item.member != null && item.member.getDisplayName().equals(typeOrName))) {
                grid.performItemClick(cell(grid, i), i, i);
                return;
            }
        }
        throw new AssertionError("no cell " + typeOrName);
    }

    private static View removeButtonOf(MembersActivity activity, String name) {
        GridView grid = (GridView) activity.findViewById(R.id.members_grid_view);
        // The looper is idled first so the grid reflects remove mode before the button is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < activity.memberItems.size(); i++) {
            MemberItem item = activity.memberItems.get(i);
            if (item.member != null && name.equals(item.member.getDisplayName())) {
                View button = cell(grid, i).findViewById(R.id.iv_remove_member);
                assertEquals(View.VISIBLE, button.getVisibility());
                return button;
            }
        }
        throw new AssertionError("no member " + name);
    }

    /** Clicks the row that shows {@code name}. */
    private static void clickRow(AdapterView<?> list, String name) {
        // Rows are matched by their tv_name text, and the click passes the adapter's item id for
        // that position.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = cell(list, i);
            if (name.equals(text(row, R.id.tv_name))) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The picker's confirm button sits in its action bar. */
    private static void confirm(BaseAddMemberActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no confirm button", activity.confirmButton);
        activity.confirmButton.performClick();
    }

    /** WeChat (the stand-in) was handed Ann's invitation to the board, its name and its invite link. */
    private void assertSharedInvite(Activity from, long groupId) {
        // This consumes the next activity started from from, so it must be the WeChat share that
        // the click just started.
        Intent shared = shadowOf(from).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), shared.getComponent().getClassName());
        // The title is the inviter's name, ann, followed by the invite string resource.
        assertEquals("ann" + from.getString(R.string.invite_you_to_add_group), shared.getStringExtra(IWXAPI.EXTRA_SHARED_TITLE));
        synchronized (store) {
            assertEquals(store.groups.get(groupId).get("name"), shared.getStringExtra(IWXAPI.EXTRA_SHARED_DESCRIPTION));
            assertEquals(store.groups.get(groupId).get("invite_url"), shared.getStringExtra(IWXAPI.EXTRA_SHARED_URL));
        }
    }

    private boolean isMember(long groupId, long userId) {
        synchronized (store) {
            return store.members.get(groupId).containsKey(userId);
        }
    }

    private List<Long> adminIds() {
        List<Long> ids = new ArrayList<>();
        synchronized (store) {
            // user_id is read as a Number and converted with longValue, because stored JSON
            // numbers may be Integer or Long.
            for (Object admin : (List<?>) store.groups.get(board).get("admin_list"))
                ids.add(((Number) ((Map<?, ?>) admin).get("user_id")).longValue());
        }
        return ids;
    }
}
