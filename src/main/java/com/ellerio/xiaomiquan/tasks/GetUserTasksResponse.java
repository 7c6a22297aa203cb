/*
 * Holds one parsed task page: posts, a remaining count and an end time, set by
 * GetUserTasksRequest; topicList stays empty when the field is absent.
 */
package com.ellerio.xiaomiquan.tasks;

import com.ellerio.xiaomiquan.api.ResponseData;
import com.ellerio.xiaomiquan.model.Post;

import java.util.Collections;
import java.util.List;

public class GetUserTasksResponse extends ResponseData {
    List<Post> topicList = Collections.emptyList();
    long remainCount;
    private long endTime;

    public void setTopicList(List<Post> topicList) {
        this.topicList = topicList;
    }

    public void setRemainCount(long v) {
        remainCount = v;
    }

    public void setEndTime(long v) {
        endTime = v;
    }
}
