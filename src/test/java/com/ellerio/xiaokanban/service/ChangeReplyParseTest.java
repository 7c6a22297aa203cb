/*
 * Checks how the WaitChange and GetGroupChangeList requests read their JSON replies through
 * ModelReader, and when parseResult reports a reply as usable. Most replies are parsed into a
 * fresh result object, and only the usable ones have their fields checked.
 */
package com.ellerio.xiaokanban.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellerio.xiaokanban.net.ModelReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChangeReplyParseTest {

    /**
     * The JSON is written with single quotes and each one becomes a double quote before parsing,
     * so the test strings cannot hold a literal single quote.
     */
    private static ModelReader reader(String json) throws IOException {
        return ModelReader.fromBytes(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void waitChangeReplyIsUsableOnlyWithASyncTimeAndAChange() throws IOException {
        WaitChange request = new WaitChange(7);
        WaitChangeResult result = new WaitChangeResult(request);
        // Sync time 90 with a non-empty group list counts as a change, and the unknown field x is
        // skipped.
        assertTrue(request.parseResult(reader("{'sync_time':90,'message_count':0,'group_list':[3,4],'x':1}"), result));
        assertEquals(90, result.syncTime);
        assertEquals(Arrays.asList(3L, 4L), result.groupIds);

        // Two messages count as a change even with no group list.
        assertTrue(request.parseResult(reader("{'message_count':2,'sync_time':91}"), new WaitChangeResult(request)));
        // A sync time with no messages and an empty group list means nothing changed, so the
        // result is false.
        assertFalse(request.parseResult(reader("{'sync_time':92,'message_count':0,'group_list':[]}"), new WaitChangeResult(request)));
        // A sync time of 0 makes the reply unusable even with 5 messages.
        assertFalse(request.parseResult(reader("{'sync_time':0,'message_count':5}"), new WaitChangeResult(request)));
    }

    @Test
    public void memberListIsReadWhateverTheFieldOrderAndAnUnknownTypeSpoilsTheReply() throws IOException {
        GetGroupChangeList request = new GetGroupChangeList(3, 0);
        GetGroupChangeListResult result = new GetGroupChangeListResult();
        String member = "{'user_id':5,'name':'ann','join_time':1,'status':2}";
        // Inside member_list, data comes before type and an unknown object follows, yet both
        // fields are read. With no group in the reply, result.group stays null.
        assertTrue(request.parseResult(reader("{'member_list':{'data':[" + member + "],'type':1},'other':{'a':1}}"), result));
        assertEquals(1, result.memberType);
        assertEquals(5L, result.members.get(0).getId());
        assertEquals(2L, result.members.get(0).getStatus());
        assertNull(result.group);

        // Member type 3 makes the whole reply fail.
        assertFalse(request.parseResult(reader("{'member_list':{'type':3,'data':[" + member + "]}}"), new GetGroupChangeListResult()));
        // Type 2 with an empty data array is refused as well.
        assertFalse(request.parseResult(reader("{'member_list':{'type':2,'data':[]}}"), new GetGroupChangeListResult()));
    }
}
