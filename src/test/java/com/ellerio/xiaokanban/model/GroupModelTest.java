/*
 * Checks that a built Group orders its categories by position, and that GroupBuilder returns null
 * when no categories are set or when the status is 3.
 */
package com.ellerio.xiaokanban.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupModelTest {

    /**
     * position is an Integer so that a category can be built without one.
     */
    private static Category category(long id, Integer position) {
        return new CategoryBuilder().setId(id).setName("c" + id).setPosition(position).setStatus(1).build();
    }

    private static GroupBuilder group() {
        return new GroupBuilder().setId(1L).setName("看板").setCreateTime(1L).setUpdateTime(1L)
                .setJoinTime(1L).setInviteUrl("http://invite").setStatus(1L);
    }

    @Test
    public void categoriesAreOrderedByPositionAndAGroupNeedsOne() {
        // equal positions keep the server's order; a category without position goes last
        Group board = group().setCategories(Arrays.asList(
                category(1, null), category(2, 3), category(3, 1), category(4, 3), category(5, 0))).build();

        List<Long> ids = new ArrayList<>();
        for (Category c : board.getCategories()) ids.add(c.getId());
        // Positions 0, 1, 3, 3 and null give 5 and 3 first, then 2 before 4 in their input order,
        // then 1 last.
        assertEquals(Arrays.asList(5L, 3L, 2L, 4L, 1L), ids);

        // No categories are set here.
        assertNull(group().build());
        // This group has a category but status 3, and it is still refused.
        assertNull(group().setStatus(3L).setCategories(Arrays.asList(category(1, 0))).build());
    }
}
