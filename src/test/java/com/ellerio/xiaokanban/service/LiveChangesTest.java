/*
 * Runs the main screen against the inherited store and checks that WaitChangeService carries edits
 * into the board list, the unread count, the caches and the database. setUp seeds two users and
 * one board, resets the process singletons and logs Ann in. Each test lets MainActivity ask for
 * the service, starts it through Robolectric's ServiceController, edits the store under its
 * monitor and then waits for the effect. pollThread finds the poll thread by name, so it returns
 * nothing before startService, and the service field that startService sets tells stopService to
 * end that thread after each test.
 */
package com.ellerio.xiaokanban.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerio.stubserver.Store;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.TestApp;
import com.ellerio.xiaokanban.activities.MainActivity;
import com.ellerio.xiaokanban.activities.SettingActivity;
import com.ellerio.xiaokanban.cache.CountNotifier;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.database.service.GroupService;
import com.ellerio.xiaokanban.database.service.MemberService;
import com.ellerio.xiaokanban.model.Member;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The wait-change service started by the main screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LiveChangesTest extends TestApp {

    private Store.User ann;
    private Store.User bob;
    /**
     * Id of the seeded board, the key into store.groups, store.members, the caches and the
     * database services.
     */
    private long product;
    /**
     * The board's only category as the store made it; it is kept as Object because it is only
     * handed back to group and task.
     */
    private Object todo;
    /**
     * Set only by startService, so it stays null in tests that never run the service, and
     * stopService then does nothing.
     */
    private ServiceController<WaitChangeService> service;

    /** Ann owns "产品" (待办), where Bob is a member. */
    @Before
    public void setUp() throws Exception {
        // Seeded under the store's monitor, as is every later edit in this class; the board lists
        // Ann first, then Bob.
        synchronized (store) {
            ann = user("ann");
            bob = user("bob");
            todo = category(store.nextId(), "待办", 0);
            product = group("产品", Arrays.asList(todo), ann, bob);
        }
        // CountNotifier is a singleton, so the count left by an earlier test is zeroed; the first
        // test expects exactly 1 after a single assigned task.
        CountNotifier.getInstance().setCount(0, false);
        // Reset before login, so the board store and member cache begin empty for this test's
        // Application.
        newProcess();
        login("ann", "pw");
    }

    /** The poll thread outlives a test unless the service is stopped as the app stops it. */
    @After
    public void stopService() throws Exception {
        if (service != null) {
            // The app's own stop comes before destroy; the join then waits up to 3 seconds, so a
            // poll thread still running cannot reach into the next test.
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
        // The ListView inside the pull-to-refresh wrapper; headerText and rowTexts read its
        // adapter.
        ListView boards = ((PullToRefreshListView) main.findViewById(R.id.lv_groups)).getRefreshableView();

        // Bob adds a task for Ann: the board's count and Ann's unread count follow.
        synchronized (store) {
            // The task's assignee is set to Ann's member JSON, and the unread count of 1 is
            // asserted after it.
            task(product, todo, "新任务", bob).put("assignee", store.memberJson(ann));
            store.changed();
        }
        // The cache is checked first, then the header, whose text ends in the count in brackets,
        // so "(1)" for this one task; a hidden header reads as "".
        waitUntil(() -> GroupManager.getInstance().getGroup(product).getCategories().get(0).getTaskCount() == 1);
        waitUntil(() -> headerText(boards).endsWith("(1)"));
        assertEquals(1, CountNotifier.getInstance().getCount());

        // Bob renames the board and Carol joins it.
        Store.User carol;
        synchronized (store) {
            carol = user("carol");
            Map<String, Object> member = store.memberJson(carol);
            // Carol goes straight into the board's member map under her id, with join_time set to
            // the store's current time.
            member.put("join_time", store.now());
            store.members.get(product).put(carol.id, member);
            store.groups.get(product).put("name", "产品二期");
            store.groups.get(product).put("update_time", store.now());
            store.changed();
        }
        waitUntil(() -> rowTexts(boards).contains("产品二期"));
        waitUntil(() -> MemberCache.getInstance().getMember(product, carol.id) != null);
        // Asserted without a wait, after the two waits above; the only board is at index 0.
        assertEquals("产品二期", GroupService.getInstance().getGroups().get(0).getName());

        // Bob leaves: he goes from the members in memory and on disk.
        synchronized (store) {
            store.members.get(product).remove(bob.id);
            // This removal bumps update_time, as the rename did; the removal of Ann below leaves
            // it unchanged.
            store.groups.get(product).put("update_time", store.now());
            store.changed();
        }
        waitUntil(() -> MemberCache.getInstance().getMember(product, bob.id) == null);
        // The poll thread writes the database after the cache.
        waitUntil(() -> Arrays.asList(ann.id, carol.id).equals(ids(MemberService.getInstance().getMembers(product))));

        // Ann is taken off the board: it leaves her list and the database.
        synchronized (store) {
            store.members.get(product).remove(ann.id);
            store.changed();
        }
        waitUntil(() -> rowTexts(boards).isEmpty());
        waitUntil(() -> GroupService.getInstance().getGroups().isEmpty());
    }

    @Test
    public void boardsAndMembersAreReadBackOnTheNextStartAndLogoutClearsThem() throws Exception {
        // The service this screen asks for is never started here, so these database rows are
        // written without the poll thread, and stopService skips its teardown.
        startMain();
        waitUntil(() -> MemberService.getInstance().getMembers(product).size() == 2);
        assertEquals(1, GroupService.getInstance().getGroups().size());

        // A new process: the stores in memory start from the database.
        newProcess();
        // Read straight after newProcess, with no wait, so both caches are expected to load from
        // the database on first use.
        assertEquals("产品", GroupManager.getInstance().getGroup(product).getName());
        assertEquals(Arrays.asList(ann.id, bob.id), ids(MemberCache.getInstance().getMembers(product)));

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        // Idling lets the confirmation dialog show before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> GroupService.getInstance().getGroups().isEmpty());

        // The logout stops WaitChangeService even though this test never created it; Robolectric
        // only records the stop intent.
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
        // The failed poll is taken as a pause once WaitChangeThread.pause is on the thread's
        // stack; TIMED_WAITING then shows it is a timed wait and the thread is still alive.
        waitUntil(() -> inPause(pollThread()));
        Thread thread = pollThread();
        assertEquals(Thread.State.TIMED_WAITING, thread.getState());

        // Closing the screen only issues the stop; the thread keeps waiting until service.destroy
        // below.
        main.pause().stop().destroy();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(WaitChangeService.class.getName(), stopped.getComponent().getClassName());
        // The system then destroys the service, which wakes the paused thread; it ends.
        service.destroy();
        thread.join(3000);
        assertFalse(thread.isAlive());
    }

    // ---- helpers

    /** The board store, the member cache and the event bus are process singletons that outlive a test's Application. */
    private static void newProcess() throws Exception {
        // Nulling these static fields by reflection makes the next getInstance or getDefault build
        // fresh objects, which drops registrations held by the old bus; MemberCache is cleared in
        // place instead.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field instance = GroupManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MemberCache.getInstance().clearAll();
    }

    private ActivityController<MainActivity> startMain() throws Exception {
        // setup() runs create through resume; the service request comes later, so the test waits
        // for it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Once the board list has come from the server, the main screen starts the service.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        return main;
    }

    /** Runs the service the main screen asked for, as the system would. */
    private void startService(MainActivity main) {
        // getNextStartedService removes the intent it returns, so a second call sees none.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the main screen started no service", intent);
        assertEquals(WaitChangeService.class.getName(), intent.getComponent().getClassName());
        // Flags 0 and start id 1, as a first start gets; the poll thread must exist as soon as
        // startCommand returns.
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
        // True only while pause of WaitChangeThread is on the thread's stack, not during any other
        // wait.
        for (StackTraceElement e : thread.getStackTrace())
            if (e.getClassName().equals(WaitChangeThread.class.getName()) && e.getMethodName().equals("pause")) return true;
        return false;
    }

    private static String headerText(ListView boards) {
        shadowOf(Looper.getMainLooper()).idle();
        // The view at adapter position 0 is read as a group whose first child is the count header.
        View header = ((ViewGroup) boards.getAdapter().getView(0, null, boards)).getChildAt(0);
        return header.getVisibility() == View.VISIBLE ? ((TextView) header).getText().toString() : "";
    }

    private static List<String> rowTexts(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        // Header views are left out of the count, and each row's group_name text is read through
        // the inherited row and text helpers.
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++)
            texts.add(text(row(list, i), R.id.group_name));
        return texts;
    }

    private static List<Long> ids(List<Member> members) {
        List<Long> ids = new ArrayList<>();
        for (Member m : members) ids.add(m.getId());
        // Sorted by id, so the order storage returns does not matter; the expected lists put Ann
        // before Bob and Carol, so they rely on ids rising in creation order.
        ids.sort(null);
        return ids;
    }
}
