/*
 * Sends a filtered task search within one group and parses the matching tasks along with a
 * remaining count. SearchInGroupTask passes every filter into the constructor. writeRequestData
 * writes them all into req_data, and parseResponse builds a SearchInGroupResponse through its
 * setters.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;
import java.util.List;

public class SearchInGroupRequest extends BaseRequest {

    private long groupId;
    private long endTime;
    private long count;
    private String keyword;
    private List<Long> assigneeIds;
    private List<Long> categoryIds;
    private List<Long> labelIds;
    /**
     * Boxed Long, so an unset deadline can be null, which is how SearchInGroupTask leaves it when
     * setDeadline is never called.
     */
    private Long deadline;
    private boolean acceptArchived;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    SearchInGroupRequest(long groupId, long endTimestamp, long count, String keyword, List<Long> assigneeIds,
                         List<Long> categoryIds, List<Long> labelIds, Long deadline, boolean acceptArchived,
                         ResponseListener listener) {
        // sessionId is read inside the super call, before any instance field exists, so it must be
        // a static field visible here.
        super(1, buildSessionActionUrl("mi_search_in_group", sessionId), listener);
        this.groupId = groupId;
        this.endTime = endTimestamp;
        this.count = count;
        this.keyword = keyword;
        this.assigneeIds = assigneeIds;
        this.categoryIds = categoryIds;
        this.labelIds = labelIds;
        this.deadline = deadline;
        this.acceptArchived = acceptArchived;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        // Every key is written on each call, whatever its value, so any handling of a null
        // keyword, list or deadline happens inside JsonBodyWriter's put methods.
        writer.beginObject("req_data")
                .putLong("group_id", groupId)
                .putLong("end_time", endTime)
                .putLong("count", count)
                .putString("keyword", keyword)
                .putLongArray("assignee_list", assigneeIds)
                .putLongArray("category_list", categoryIds)
                .putLongArray("label_list", labelIds)
                .putLong("deadline", deadline)
                .putBoolean("accept_archived", acceptArchived)
                .endObject();
    }

    protected SearchInGroupResponse parseResponse(ModelReader reader) throws IOException {
        final SearchInGroupResponse response = new SearchInGroupResponse();

        reader.expectStartObject();
        // remain_count is read as a scalar and task_list as an array of tasks, and other fields
        // are skipped so the reader keeps advancing; a reply without task_list leaves the
        // response's initial empty list in place.
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "remain_count":
                    reader.expectScalar();
                    response.setRemainCount(reader.readLong());
                    break;
                case "task_list":
                    reader.advanceToStartArray();
                    response.setTaskList(reader.readTaskList());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        return response;
    }

    protected SearchInGroupResponse createResponse() {
        return new SearchInGroupResponse();
    }

    @Override
    protected String getLogTag() {
        return "SearchInGroupRequest";
    }
}
