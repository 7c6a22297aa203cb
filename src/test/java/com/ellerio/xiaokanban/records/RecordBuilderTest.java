/*
 * Checks that RecordBuilder and ItemFactory turn a task message or dynamic into an object only
 * when the type is known and the parts that type needs are present. One task and one archive
 * action by Ann at time 777 are shared by both halves. RecordBuilder keeps what was set on it
 * between build calls, so the same builder is retried after each change.
 */
package com.ellerio.xiaokanban.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ellerio.xiaokanban.c.activity.task.TaskAction;
import com.ellerio.xiaokanban.c.activity.task.TaskActionBuilder;
import com.ellerio.xiaokanban.items.BoardItem;
import com.ellerio.xiaokanban.items.ItemFactory;
import com.ellerio.xiaokanban.items.TaskItem;
import com.ellerio.xiaokanban.model.CategoryBuilder;
import com.ellerio.xiaokanban.model.MemberBuilder;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.model.TaskBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordBuilderTest {

    @Test
    public void aMessageOrDynamicBecomesARecordOnlyWhenItsTypeAndPartsMatch() {
        Task task = new TaskBuilder().setId(1L).setGroupId(1L).setCreateTime(2L).setUpdateTime(0L)
                .setArchived(false).setShareLink("t").setStatus(1L)
                .setCategory(new CategoryBuilder().setId(3L).setStatus(1).build()).build();
        TaskActionBuilder actionBuilder = new TaskActionBuilder();
        actionBuilder.setType("archive");
        actionBuilder.setTime(777L);
        actionBuilder.setActor(new MemberBuilder().setId(4L).setName("Ann").setStatus(1L).build());
        // The action time 777 is what the dynamic item later uses as its id.
        TaskAction action = actionBuilder.build();

        RecordBuilder message = new RecordBuilder();
        message.setType("task");
        message.setTaskInfo(task);
        message.setTaskData(action);
        // Type and parts are set, but with no id build returns null.
        assertNull(message.build());            // no message id yet
        message.setId(42L);
        BaseRecord record = message.build();
        assertTrue(record instanceof TaskRecord);
        assertEquals(42L, record.getId());
        // The record holds the same task instance that was given.
        assertSame(task, ((TaskRecord) record).getTask());
        // Switching to group fails because only task parts are set, and the unknown type "note"
        // fails too.
        message.setType("group");               // the group parts are missing
        assertNull(message.build());
        message.setType("note");
        assertNull(message.build());

        ItemFactory dynamic = new ItemFactory();
        dynamic.setType("task");
        dynamic.setTaskData(action);
        // Unlike the message, the dynamic needs no id, but it does need the task.
        assertNull(dynamic.create());           // no task yet
        dynamic.setTaskInfo(task);
        BoardItem item = dynamic.create();
        assertTrue(item instanceof TaskItem);
        assertEquals(777L, item.getId());       // a dynamic is keyed by its action time
    }
}
