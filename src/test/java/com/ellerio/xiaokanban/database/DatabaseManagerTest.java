/*
 * Calls DatabaseManager's event handlers directly and reads the tables back through GroupService
 * and MemberService. Board events keep the board table in step: REPLACE_ALL swaps the whole set,
 * ADD and MODIFY write by id without duplicating, and REMOVE deletes a board together with its
 * member rows. For member events, the rows that end up stored are the member cache's full list for
 * that board, not just the members the event carries. clearAll empties both tables.
 */
package com.ellerio.xiaokanban.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.database.service.GroupService;
import com.ellerio.xiaokanban.database.service.MemberService;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.GroupChangeEvent;
import com.ellerio.xiaokanban.event.GroupTableChangeEvent;
import com.ellerio.xiaokanban.event.MemberTableChangeEvent;
import com.ellerio.xiaokanban.model.Defaults;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.GroupBuilder;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.MemberBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class DatabaseManagerTest {

    private static Group group(long id, String name) {
        return new GroupBuilder().setId(id).setName(name).setCreateTime(1L).setUpdateTime(id)
                .setJoinTime(1L).setInviteUrl("http://invite/" + id).setStatus(1L)
                .setCategories(Collections.singletonList(Defaults.DEFAULT_CATEGORY)).build();
    }

    private static Member member(long id) {
        return new MemberBuilder().setId(id).setName("user " + id).setJoinTime(id).setStatus(1L).build();
    }

    /**
     * The names are sorted, so the checks do not depend on the order the service returns rows.
     */
    private static List<String> names(List<Group> groups) {
        List<String> names = new ArrayList<>();
        for (Group g : groups) names.add(g.getName());
        Collections.sort(names);
        return names;
    }

    @Test
    public void tablesFollowTheChangeEventsAndClearEmptiesThem() {
        DatabaseManager db = DatabaseManager.getInstance();
        GroupService groups = GroupService.getInstance();
        MemberService members = MemberService.getInstance();

        db.onEvent(new GroupTableChangeEvent(ChangeAction.REPLACE_ALL, Arrays.asList(group(1, "a"), group(2, "b"))));
        // The second REPLACE_ALL drops board 1, which is missing from the new list, instead of
        // merging the two lists.
        db.onEvent(new GroupTableChangeEvent(ChangeAction.REPLACE_ALL, Arrays.asList(group(2, "b"), group(3, "c"))));
        assertEquals(Arrays.asList("b", "c"), names(groups.getGroups()));

        db.onEvent(new GroupChangeEvent(ChangeAction.MODIFY, group(3, "c renamed")));
        db.onEvent(new GroupChangeEvent(ChangeAction.ADD, group(4, "d")));
        // Adding the same id twice leaves one row, so three names remain.
        db.onEvent(new GroupChangeEvent(ChangeAction.ADD, group(4, "d")));
        assertEquals(Arrays.asList("b", "c renamed", "d"), names(groups.getGroups()));

        // a member load sends only the new members; the table holds the group's whole list
        MemberCache.getInstance().clearAll();
        MemberCache.getInstance().addMembers(3, Arrays.asList(member(7), member(8)), false);
        // Each event carries one member, yet the table ends with 7, 8 and 9, the cache's whole
        // list for board 3.
        db.onEvent(new MemberTableChangeEvent(ChangeAction.MODIFY, 3, Arrays.asList(member(8))));
        MemberCache.getInstance().addMembers(3, Arrays.asList(member(9)), false);
        db.onEvent(new MemberTableChangeEvent(ChangeAction.MODIFY, 3, Arrays.asList(member(9))));
        assertEquals(3, members.getMembers(3).size());

        // Removing board 3 also leaves no member rows for it.
        db.onEvent(new GroupChangeEvent(ChangeAction.REMOVE, group(3, "c renamed")));
        assertEquals(Arrays.asList("b", "d"), names(groups.getGroups()));
        assertTrue(members.getMembers(3).isEmpty());

        // Board 2 gets a member row so that clearAll has members to clear as well as boards.
        MemberCache.getInstance().addMembers(2, Arrays.asList(member(7)), false);
        db.onEvent(new MemberTableChangeEvent(ChangeAction.MODIFY, 2, Arrays.asList(member(7))));
        db.clearAll();
        assertTrue(groups.getGroups().isEmpty());
        assertTrue(members.getMembers(2).isEmpty());
    }
}
