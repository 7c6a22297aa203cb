/*
 * Result of a message-list query: the records plus the reply's remain_count.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.records.BaseRecord;
import com.ellerio.xiaokanban.net.ResponseData;

import java.util.Collections;
import java.util.List;

public class GetMessageListResponse extends ResponseData {

    long remainCount;
    /**
     * Starts empty, so callers get a list even when the reply omits message_list.
     */
    List<BaseRecord> messages = Collections.emptyList();

    public long getRemainCount() {
        return remainCount;
    }

    public List<BaseRecord> getMessages() {
        return messages;
    }
}
