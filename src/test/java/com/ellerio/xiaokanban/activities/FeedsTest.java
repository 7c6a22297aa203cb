/*
 * Exercises the messages screen, the board dynamics feed, the subscription list and the list of
 * tasks ann assigned, against the stub server's store. setUp seeds two users and three boards, and
 * adds bob to ann's "产品" board. It creates one task there and logs two of bob's actions on it into
 * the store's "task_actions" map. It then logs ann in and caches her two boards. Each test starts
 * one screen through the launcher and waits for adapter counts and row texts. List, paging,
 * refresh and click behaviour is checked through the same views the user touches.
 */
package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ellerio.stubserver.Store;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.TestApp;
import com.ellerio.xiaokanban.views.PagerTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Messages, dynamics, subscriptions and my assignments against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest extends TestApp {

    private Store.User ann;
    private Store.User bob;
    private long board;
    private long otherBoard;
    private long bobsBoard;
    /**
     * The 待办 column of "产品". The task helper below files every task it creates here.
     */
    private Map<String, Object> todo;
    /**
     * The seeded task. Its id keys the logged actions.
     */
    private Map<String, Object> task;

    /**
     * In order: Ann creates "产品" and "运营", Bob creates "财务" and joins "产品"; Ann writes
     * "修好登录页" in "产品", then Bob comments on it and puts it in "进行中".
     */
    @Before
    public void setUp() throws Exception {
        synchronized (store) {
            ann = user("ann");
            bob = user("bob");
            todo = category(store.nextId(), "待办", 0);
            board = group("产品", Arrays.asList(todo, category(store.nextId(), "进行中", 1)), ann);
            otherBoard = group("运营", Arrays.asList(category(store.nextId(), "收件箱", 0)), ann);
            bobsBoard = group("财务", Arrays.asList(category(store.nextId(), "收件箱", 0)), bob);
            // Membership in "产品" lets bob act on its task and shows up as his joining in the
            // dynamics.
            join(board, bob);
            // No assignee, so no assignor or assignee fields are set.
            task = task(board, "修好登录页", ann, null);
            long taskId = ((Number) task.get("task_id")).longValue();
            Map<String, Object> comment = map("comment_id", store.nextId(), "create_time", store.now(),
                    "content", "我来看看", "creator", store.memberJson(bob));
            // The comment is logged first and the categorize action second. The tests expect the
            // categorize action to come out as the newest.
            log(taskId, map("action", "create_comment", "action_time", store.now(), "actor", store.memberJson(bob),
                    "comment", comment));
            log(taskId, map("action", "categorize", "action_time", store.now(), "actor", store.memberJson(bob),
                    "category", ((List<?>) store.groups.get(board).get("category_list")).get(1)));
        }
        login("ann", "pw");
        // Both of ann's boards are cached; bob's 财务 is not.
        cache(true, board, otherBoard);
    }

    @Test
    public void showsNewAndHistoryMessagesAndOpensTheTaskOfOne() throws Exception {
        MessageActivity.start(launcher, 1);
        MessageActivity activity = next(launcher, MessageActivity.class);
        ListView newList = list(activity.tabPages[0].view);
        ListView history = list(activity.tabPages[1].view);

        // Bob's two actions concern Ann (her own creation does not): the newest is the new one.
        waitUntil(() -> newList.getAdapter().getCount() == 1 && history.getAdapter().getCount() == 2);
        // The tab title carries the count of new messages.
        assertEquals("新消息(1)", activity.tabPages[0].title);
        assertEquals("bob 把任务归类为 进行中", text(row(newList, 0), R.id.message_event));
        assertEquals("产品", text(row(newList, 0), R.id.group_name));
        View comment = row(history, 1);
        assertEquals("bob 发表了评论", text(comment, R.id.message_event));
        assertEquals("我来看看", text(comment, R.id.message_content_with_bg));

        // The clicked position counts the list's header views; it is the second history row, the
        // comment. It opens its task.
        history.performItemClick(comment, history.getHeaderViewsCount() + 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), opened.getComponent().getClassName());

        // Fetched as new once, a message is not new any more: the next new one is the older one.
        MessageActivity.start(launcher, 1);
        // A fresh launch reads the new messages from the server again.
        MessageActivity again = next(launcher, MessageActivity.class);
        ListView newAgain = list(again.tabPages[0].view);
        waitUntil(() -> newAgain.getAdapter().getCount() == 1);
        assertEquals("bob 发表了评论", text(row(newAgain, 0), R.id.message_event));
    }

    @Test
    public void theHistoryTabLoadsOlderMessagesAtItsEnd() throws Exception {
        synchronized (store) {
            long taskId = ((Number) task.get("task_id")).longValue();
            for (int i = 1; i <= 10; i++)
                log(taskId, map("action", "create_comment", "action_time", store.now(), "actor", store.memberJson(bob),
                        "comment", map("comment_id", store.nextId(), "create_time", store.now(),
                                "content", "第" + i + "条", "creator", store.memberJson(bob))));
        }
        MessageActivity.start(launcher, 0);
        MessageActivity activity = next(launcher, MessageActivity.class);
        PullToRefreshListView history = (PullToRefreshListView) activity.tabPages[1].view.findViewById(R.id.lv_messages);
        ListView list = history.getRefreshableView();

        // Ten at a time, newest first; reaching the last row fetches the two older ones.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        // With nothing unread the history tab is selected, and the marker stands under it.
        PagerTitleBar tabs = (PagerTitleBar) activity.findViewById(R.id.tabs);
        // The Canvas subclass keeps the left edge of the last rectangle the tab bar draws. That
        // edge is taken as the marker's position.
        float[] marker = new float[1];
        tabs.draw(new Canvas(Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                marker[0] = left;
            }
        });
        // The tab bar's first child holds the tab views; index 1 is the history tab.
        View historyTab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        assertTrue(historyTab.isSelected());
        assertEquals(historyTab.getLeft(), marker[0], 0.5f);
        assertEquals("第10条", text(row(list, 0), R.id.message_content_with_bg));
        // Reports rows 0 to 9 visible out of 10, which puts the last row in view. The idle scroll
        // state that follows then asks for the older page.
        history.onScroll(list, 0, 10, 10);
        history.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> list.getAdapter().getCount() == 12);
        // Row 9 is the oldest of the ten added comments, followed by the two actions from setUp,
        // newest first.
        assertEquals("第1条", text(row(list, 9), R.id.message_content_with_bg));
        assertEquals("bob 把任务归类为 进行中", text(row(list, 10), R.id.message_event));
        assertEquals("我来看看", text(row(list, 11), R.id.message_content_with_bg));
        // Loading the older page must not leave the list in its refreshing state.
        assertFalse(history.isRefreshing());
    }

    @Test
    public void showsTheDynamicsOfAllMyBoardsAndOpensATaskAndAPerson() throws Exception {
        GroupDynamicActivity.start(launcher);
        GroupDynamicActivity activity = next(launcher, GroupDynamicActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.list_view);

        // Newest first, Bob's own board left out.
        waitUntil(() -> activity.dynamics.size() == 6);
        // Six entries come from ann's two boards. The first five are checked here, newest first.
        assertEquals("bob标记为进行中", text(row(list, 0), R.id.tv_title));
        assertEquals("bob回复ann", text(row(list, 1), R.id.tv_title));
        assertEquals("我来看看", text(row(list, 1), R.id.content));
        assertEquals("ann发布了", text(row(list, 2), R.id.tv_title));
        assertEquals("修好登录页", text(row(list, 2), R.id.content_with_background));
        assertEquals("bob进入看板", text(row(list, 3), R.id.tv_title));
        assertEquals("ann创建了看板", text(row(list, 4), R.id.tv_title));
        assertEquals("运营", text(row(list, 4), R.id.tv_group_name));

        // Item positions include the header views, so the row at index 1 is clicked at headers +
        // 1.
        int headers = list.getHeaderViewsCount();
        list.performItemClick(row(list, 1), headers + 1, 0);
        assertEquals(TaskActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The avatar in bob's joining entry opens his personal page.
        row(list, 3).findViewById(R.id.iv_avatar).performClick();
        assertEquals(PersonalInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheDynamicsOfOneBoard() throws Exception {
        GroupDynamicActivity.startWithGroupId(launcher, otherBoard);
        GroupDynamicActivity activity = next(launcher, GroupDynamicActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.list_view);

        waitUntil(() -> activity.dynamics.size() == 1);
        assertEquals("ann创建了看板", text(row(list, 0), R.id.tv_title));
        // Inside a single board's feed, the board name is left empty.
        assertEquals("", text(row(list, 0), R.id.tv_group_name));
    }

    @Test
    public void theDynamicsOfABoardIAmNotInAreRefused() throws Exception {
        GroupDynamicActivity.startWithGroupId(launcher, bobsBoard);
        GroupDynamicActivity activity = next(launcher, GroupDynamicActivity.class);

        waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused load leaves the feed with no entries.
        assertEquals(0, activity.dynamics.size());
    }

    @Test
    public void showsMySubscriptionsRefreshesLoadsMoreAndOpensOne() throws Exception {
        synchronized (store) {
            // ann follows 31 tasks assigned to bob. The one followed only by bob must not appear
            // in her list.
            for (int i = 1; i <= 31; i++)
                subscribe(task(board, "订阅 " + i, ann, bob), ann);
            subscribe(task(board, "别人的订阅", ann, bob), bob);
        }
        MySubscriptionActivity.start(launcher);
        MySubscriptionActivity activity = next(launcher, MySubscriptionActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.xlistView);

        // The first page stops at 30, newest first.
        waitUntil(() -> activity.mAdapter.getCount() == 30);
        assertEquals("订阅 31", text(row(list, 0), R.id.tv_content));
        assertEquals("产品", text(row(list, 0), R.id.tv_group_name));

        // The footer loads the next page.
        footer(list).performClick();
        // The footer adds the 31st, the oldest, and the list ends there.
        waitUntil(() -> activity.mAdapter.getCount() == 31);
        assertEquals("订阅 1", activity.mAdapter.getItem(30).getTask().getSummary());

        // A followed task with no assignee shows too.
        synchronized (store) {
            subscribe(task(board, "新订阅", ann, null), ann);
        }
        // A refresh reloads only the first page: 30 rows, with the new task on top.
        activity.onRefresh();
        waitUntil(() -> "新订阅".equals(activity.mAdapter.getItem(0).getTask().getSummary()));
        assertEquals(30, activity.mAdapter.getCount());
        assertEquals("新订阅", text(row(list, 0), R.id.tv_content));

        // With no offset beyond the header views, this click opens the first row's task.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        assertEquals(TaskActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadingMoreSubscriptionsEndsWhenTheRestWereUnfollowed() throws Exception {
        Map<String, Object> oldest;
        synchronized (store) {
            // The oldest task is followed first, so it is the one left over after the first page
            // of 30.
            oldest = task(board, "订阅 0", ann, bob);
            subscribe(oldest, ann);
            for (int i = 1; i <= 30; i++)
                subscribe(task(board, "订阅 " + i, ann, bob), ann);
        }
        MySubscriptionActivity.start(launcher);
        MySubscriptionActivity activity = next(launcher, MySubscriptionActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.xlistView);
        waitUntil(() -> activity.mAdapter.getCount() == 30);

        // The last one is unfollowed elsewhere, so the next page comes back empty.
        synchronized (store) {
            ((List<?>) oldest.get("subscription_list")).clear();
        }
        // The footer is rendered from the adapter's last position. Its loading text is shown while
        // the request runs and is gone once the empty page comes back.
        View footer = footer(list);
        footer.performClick();
        String loading = activity.getString(R.string.loading);
        assertTrue(viewWithText(footer, loading) != null);
        waitUntil(() -> viewWithText(footer, loading) == null);
        // The empty page adds nothing, so the list stays at 30.
        assertEquals(30, activity.mAdapter.getCount());
    }

    @Test
    public void showsTheTasksIAssignedAndOpensOne() throws Exception {
        synchronized (store) {
            // ann assigns this task to bob; bob assigns the next one to ann. Only the first is
            // expected in ann's list.
            task(board, "写周报", ann, bob);
            task(board, "bob 派的活", bob, ann);
        }
        MyAssignmentActivity.start(launcher);
        MyAssignmentActivity activity = next(launcher, MyAssignmentActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.xlistView);

        waitUntil(() -> activity.adapter.getCount() == 1);
        assertEquals("写周报", text(row(list, 0), R.id.tv_content));
        // The assignee line shows the board name, then the assignee's name.
        assertEquals("产品 bob ", text(row(list, 0), R.id.tv_assignee));

        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        assertEquals(TaskActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- views

    private static ListView list(View page) {
        // The pull-to-refresh view of a message tab page, unwrapped to its inner ListView.
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.lv_messages))
                .getRefreshableView();
    }

    private static View footer(ListView list) {
        // Renders the adapter's last position, which these lists use as the load-more footer.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    // ---- server records

    private void join(long groupId, Store.User user) {
        // A member entry is the user's member JSON plus a join time, keyed by the user id in the
        // board's member map.
        Map<String, Object> member = store.memberJson(user);
        member.put("join_time", store.now());
        store.members.get(groupId).put(user.id, member);
    }

    private Map<String, Object> task(long groupId, String content, Store.User creator, Store.User assignee) {
        // Every task is filed in the 待办 column of whichever board id is given.
        Map<String, Object> t = task(groupId, todo, content, creator);
        // The assignor is set to the creator only when an assignee is given.
        if (assignee != null) {
            t.put("assignor", store.memberJson(creator));
            t.put("assignee", store.memberJson(assignee));
        }
        return t;
    }

    /**
     * Adds a subscription entry, with its time and subscriber, to the task's subscription_list.
     * The subscription screens read this list.
     */
    @SuppressWarnings("unchecked")
    private void subscribe(Map<String, Object> task, Store.User user) {
        ((List<Object>) task.get("subscription_list")).add(map("subscribe_time", store.now(),
                "subscriber", store.memberJson(user)));
    }

    /** What the task actions of the server log (TaskActions.log): task id -> TaskAction JSON list. */
    @SuppressWarnings("unchecked")
    private void log(long taskId, Map<String, Object> action) {
        // The action map is created in the store's extra map on first use. It is a LinkedHashMap,
        // and each task gets its own list, so the actions of one task keep the order in which they
        // were logged.
        Map<Long, List<Map<String, Object>>> all = (Map<Long, List<Map<String, Object>>>)
                store.extra.computeIfAbsent("task_actions", k -> new LinkedHashMap<Long, List<Map<String, Object>>>());
        all.computeIfAbsent(taskId, k -> new ArrayList<>()).add(action);
    }
}
