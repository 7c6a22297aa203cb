/*
 * Exercises GroupManager's in-memory list of boards: ordering, lookup, replacement, removal and
 * the notices sent to its observers, and reading boards back from the database after the singleton
 * is reset. Each test starts with an emptied store and member cache and one observer that appends
 * every notice to notices. The tests read a notice as a GroupCache that maps board ids to changes.
 * The last test posts table and change events on the default EventBus, then checks that a fresh
 * GroupManager reads back what they stored.
 */
package com.ellerio.xiaokanban.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.GroupChangeEvent;
import com.ellerio.xiaokanban.event.GroupTableChangeEvent;
import com.ellerio.xiaokanban.event.MemberTableChangeEvent;
import com.ellerio.xiaokanban.model.ChangeType;
import com.ellerio.xiaokanban.model.Defaults;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.GroupBuilder;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.MemberBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class GroupManagerTest {

    /**
     * stickTime and updateTime are the two sort keys, and the other fields get fixed values.
     */
    static Group group(long id, long stickTime, long updateTime) {
        return new GroupBuilder().setId(id).setName("board " + id).setCreateTime(1L).setUpdateTime(updateTime)
                .setJoinTime(1L).setInviteUrl("http://invite/" + id).setStatus(1L).setStickTime(stickTime)
                .setCategories(Collections.singletonList(Defaults.DEFAULT_CATEGORY)).build();
    }

    static Member member(long id) {
        return new MemberBuilder().setId(id).setName("user " + id).setJoinTime(id).setStatus(1L).build();
    }

    private final List<Object> notices = new ArrayList<>();

    /**
     * Observers are dropped first and the recording one is added last, so notices holds only what
     * the test itself triggers.
     */
    @Before
    public void emptyStores() {
        GroupManager.getInstance().deleteObservers();
        GroupManager.getInstance().clearGroups(false);
        MemberCache.getInstance().clearAll();
        GroupManager.getInstance().addObserver((o, data) -> notices.add(data));
    }

    private static List<Long> ids(List<Group> groups) {
        List<Long> ids = new ArrayList<>();
        for (Group g : groups) ids.add(g.getId());
        return ids;
    }

    @Test
    public void groupsComeStuckFirstThenNewestAndLookupFindsThem() {
        GroupManager store = GroupManager.getInstance();
        // Boards 4 and 3 have stick times 9 and 5, so they come first, larger first. Among the
        // boards with no stick time, 2 (update 30) comes before 1 (update 10), giving 4, 3, 2, 1.
        store.saveGroups(Arrays.asList(group(1, 0, 10), group(2, 0, 30), group(3, 5, 1), group(4, 9, 1)), true);

        assertEquals(Arrays.asList(4L, 3L, 2L, 1L), ids(store.getGroups()));
        assertEquals(ids(store.getGroups()), ids(store.getAllGroups()));
        // Removing from the returned list leaves the store's size at 4, so callers cannot change
        // the store through it.
        List<Group> copy = store.getGroups();
        copy.remove(0);
        assertEquals(4, store.getGroups().size());

        assertEquals("board 2", store.getGroup(2).getName());
        // getGroup, findGroup and findGroupById return the same instance for an id, and an unknown
        // id gives null.
        assertSame(store.getGroup(3), store.findGroup(3));
        assertSame(store.getGroup(3), store.findGroupById(3));
        assertNull(store.getGroup(99));

        // a board renamed elsewhere replaces the old one and moves up by its update time
        store.putGroup(group(1, 0, 50), true);
        // Board 1's update time rises to 50, above board 2's 30, so it moves ahead of 2 but stays
        // behind the stuck boards.
        assertEquals(Arrays.asList(4L, 3L, 1L, 2L), ids(store.getGroups()));
        // The notice covers only the board that changed: 1 is MODIFY and 2 is absent.
        GroupCache change = (GroupCache) notices.get(notices.size() - 1);
        assertEquals(ChangeType.MODIFY, change.get(1).getType());
        assertFalse(change.contains(2));

        // An id not yet stored is reported as ADD.
        store.putGroup(group(7, 0, 1), true);
        assertEquals(ChangeType.ADD, ((GroupCache) notices.get(notices.size() - 1)).get(7).getType());
    }

    @Test
    public void removedGroupIsGoneAndObserversAreTold() {
        GroupManager store = GroupManager.getInstance();
        // Saving with false sends no notice.
        store.saveGroups(Arrays.asList(group(1, 0, 1), group(2, 0, 2)), false);
        assertTrue(notices.isEmpty());

        // removeGroup with true returns true for a stored board and sends one notice.
        assertTrue(store.removeGroup(1, true));
        assertNull(store.getGroup(1));
        assertEquals(ChangeType.REMOVE, ((GroupCache) notices.get(0)).get(1).getType());
        // markExited on a board already removed returns false and sends nothing, so the count
        // stays at 1.
        assertFalse(store.markExited(1, true));
        assertEquals(1, notices.size());

        // Clearing with true reports the remaining board 2 as REMOVE.
        store.clearGroups(true);
        assertTrue(store.getGroups().isEmpty());
        assertEquals(ChangeType.REMOVE, ((GroupCache) notices.get(1)).get(2).getType());
    }

    @Test
    public void boardsAndMembersKeptInTheDatabaseAreReadBackOnTheNextStart() throws Exception {
        // The store is created before any event is posted.
        GroupManager.getInstance();
        List<Group> loaded = Arrays.asList(group(1, 0, 1), group(2, 0, 2));
        // The MODIFY event below carries only member 6, yet two members are read back, so board
        // 2's full list comes from the cache.
        MemberCache.getInstance().addMembers(2, Arrays.asList(member(5), member(6)), false);
        // REPLACE_ALL stores boards 1 and 2, then the change events add 3 and remove 1. This
        // leaves 3 and 2, with 3 first because of its later update time.
        EventBus.getDefault().post(new GroupTableChangeEvent(ChangeAction.REPLACE_ALL, loaded));
        EventBus.getDefault().post(new MemberTableChangeEvent(ChangeAction.MODIFY, 2, Arrays.asList(member(6))));
        EventBus.getDefault().post(new GroupChangeEvent(ChangeAction.ADD, group(3, 0, 3)));
        EventBus.getDefault().post(new GroupChangeEvent(ChangeAction.REMOVE, group(1, 0, 1)));

        // next start: a new store in a process whose memory is empty
        MemberCache.getInstance().clearAll();
        // Setting the private static instance to null makes the next getInstance build a new
        // store, which must read from the database because the cache was cleared just before.
        Field instance = GroupManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        GroupManager store = GroupManager.getInstance();
        assertEquals(Arrays.asList(3L, 2L), ids(store.getGroups()));
        assertEquals("board 2", store.getGroup(2).getName());
        assertEquals(2, MemberCache.getInstance().getCount(2));
        assertEquals("user 5", MemberCache.getInstance().getMember(2, 5).getName());
    }
}
