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
        return new CategoryBuilder().setId(7L).setName("进行中").setStatus(1).build();
    }

    // field names of Task as ModelReader fills them: createTime = group id, dueTime = create time,
    // completeTime = update time, content = share link
    private static TaskBuilder task() {
        return new TaskBuilder().setId(1L).setCreateTime(9L).setDueTime(500L).setCompleteTime(600L)
                .setCompleted(false).setContent("http://share/1").setSortOrder(1L).setCategory(category());
    }

    // the comment's parent id travels in its update time; 0 is a top-level comment
    private static Post post(long id, long createTime, String text, Long parentId) {
        return new PostBuilder().setId(id).setCreateTime(createTime).setText(text)
                .setUpdateTime(parentId).build();
    }

    @Test
    public void repliesAreReadOldestFirstAndALaterPostReplacesOneWithTheSameId() {
        Task task = task().setReplies(Arrays.asList(
                post(3, 300, "third", null),
                post(1, 100, "first", null),
                post(2, 200, "old second", null),
                post(2, 200, "second", 1L))).build();

        List<Post> replies = task.getReplies();
        assertEquals(3, replies.size());
        assertEquals("first", replies.get(0).getText());
        assertEquals("second", replies.get(1).getText());
        assertEquals("third", replies.get(2).getText());
        // the message and dynamic screens find the answered comment this way
        assertEquals("first", task.findReply(replies.get(1).getUpdateTime()).getText());
        assertNull(task.findReply(replies.get(0).getUpdateTime()));
        assertTrue(task().build().getReplies().isEmpty());
    }

    @Test
    public void aTaskIsBuiltOnlyFromAConsistentState() {
        // an archived task (completed) needs its archive time (finishTime), the status
        // (sortOrder) must be 1 or 2, and the group (createTime) and category must be set
        assertNull(task().setCompleted(true).build());
        assertNull(task().setSortOrder(3L).build());
        assertNull(task().setCategory(null).build());
        assertNull(task().setCreateTime(null).build());

        Task archived = task().setCompleted(true).setFinishTime(400L).setSortOrder(2L).build();
        assertNotNull(archived);
        assertTrue(archived.isCompleted());
        assertEquals(400L, archived.getFinishTime());
        assertEquals(2L, archived.getSortOrder());

        // an unset categorize time (remindTime) falls back to the create time (dueTime)
        Task open = task().build();
        assertEquals(500L, open.getRemindTime());
        assertEquals(0L, open.getFinishTime());
    }
}
