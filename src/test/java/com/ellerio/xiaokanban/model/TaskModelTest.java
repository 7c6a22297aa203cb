/*
 * Checks how TaskBuilder sorts and deduplicates replies, how Task.findReply finds a reply by id,
 * and which field combinations make build return null. task() gives a base that builds, and each
 * null case changes one field of it.
 */
package com.ellerio.xiaokanban.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskModelTest {

    private static Category category() {
        // The category has no position, and the task still builds with it.
        return new CategoryBuilder().setId(7L).setName("进行中").setStatus(1).build();
    }

    private static TaskBuilder task() {
        return new TaskBuilder().setId(1L).setGroupId(9L).setCreateTime(500L).setUpdateTime(600L)
                .setArchived(false).setShareLink("http://share/1").setStatus(1L).setCategory(category());
    }

    // a parent id of 0 is a top-level comment
    private static Post post(long id, long createTime, String text, Long parentId) {
        return new PostBuilder().setId(id).setCreateTime(createTime).setText(text)
                .setParentId(parentId).build();
    }

    @Test
    public void repliesAreReadOldestFirstAndALaterPostReplacesOneWithTheSameId() {
        // Two posts share id 2, and the later one in the list, "second" with parent 1, is the one
        // kept.
        Task task = task().setReplies(Arrays.asList(
                post(3, 300, "third", null),
                post(1, 100, "first", null),
                post(2, 200, "old second", null),
                post(2, 200, "second", 1L))).build();

        List<Post> replies = task.getReplies();
        // Four posts with three distinct ids come back sorted by create time, 100, 200 then 300.
        assertEquals(3, replies.size());
        assertEquals("first", replies.get(0).getText());
        assertEquals("second", replies.get(1).getText());
        assertEquals("third", replies.get(2).getText());
        // the message and dynamic screens find the answered comment this way
        assertEquals("first", task.findReply(replies.get(1).getParentId()).getText());
        // The first reply's parent id is null, and findReply gives null for it.
        assertNull(task.findReply(replies.get(0).getParentId()));
        // Without setReplies the list is empty, not null.
        assertTrue(task().build().getReplies().isEmpty());
    }

    @Test
    public void aTaskIsBuiltOnlyFromAConsistentState() {
        // an archived task needs its archive time, the status must be 1 or 2, and the
        // group and category must be set
        assertNull(task().setArchived(true).build());
        assertNull(task().setStatus(3L).build());
        assertNull(task().setCategory(null).build());
        assertNull(task().setGroupId(null).build());

        // Setting the archive time makes the archived task valid, and status 2 is accepted
        // alongside it.
        Task archived = task().setArchived(true).setArchiveTime(400L).setStatus(2L).build();
        assertNotNull(archived);
        assertTrue(archived.isArchived());
        assertEquals(400L, archived.getArchiveTime());
        assertEquals(2L, archived.getStatus());

        // an unset categorize time falls back to the create time
        Task open = task().build();
        // No categorize time was set, so the create time 500 comes back. The archive time reads 0
        // when unset.
        assertEquals(500L, open.getCategorizeTime());
        assertEquals(0L, open.getArchiveTime());
    }
}
