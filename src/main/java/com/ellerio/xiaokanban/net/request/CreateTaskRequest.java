/*
 * Builds the JSON body for a task-creation POST to the "mi_create_task" session action and reads
 * the created task back from the reply. The constructor stores the fields and sets a retry limit
 * of zero. writeRequestData always writes group_id and writes every other field only when it
 * carries a value. parseResponseData delegates to readTask, which marks the result invalid if no
 * task came back.
 */
package com.ellerio.xiaokanban.net.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.io.IOException;
import java.util.List;

public class CreateTaskRequest extends BaseRequest {
    private long groupId;
    private String content;
    private List<Long> imageIds;
    private List<Long> fileIds;
    private List<Long> labelIds;
    private List<Long> reminders;
    private Long assigneeId;
    private Long categoryId;

    CreateTaskRequest(ResponseListener listener, long groupId,
            String content, List<Long> imageIds, List<Long> fileIds, List<Long> labelIds,
            List<Long> reminders, Long assigneeId, Long categoryId) {
        super(Request.Method.POST, buildSessionActionUrl("mi_create_task", sessionId), listener);
        this.content = content;
        this.imageIds = imageIds;
        this.fileIds = fileIds;
        this.labelIds = labelIds;
        this.reminders = reminders;
        this.groupId = groupId;
        this.assigneeId = assigneeId;
        this.categoryId = categoryId;

        // With a retry limit of zero, a POST that failed is not sent again, since a resent create
        // could add the same task twice.
        setMaxRetries(0);
    }

    @Override
    protected void writeRequestData(JsonBodyWriter jsonBodyWriter) throws IOException {
        jsonBodyWriter.beginObject("req_data");
        {
            jsonBodyWriter.putLong("group_id", groupId);
            // Empty or null content is left out, so an image-only task has no content key.
            if (!TextUtils.isEmpty(content)) {
                jsonBodyWriter.putString("content", content);
            }
            if (!IdentifiableUtils.isEmpty(imageIds)) {
                jsonBodyWriter.putLongArray("image_list", imageIds);
            }
            if (!IdentifiableUtils.isEmpty(fileIds)) {
                jsonBodyWriter.putLongArray("file_list", fileIds);
            }
            // Null and empty lists are skipped alike. A non-empty reminder list goes under
            // reminder_list, and labels follow it under label_list.
            if (!IdentifiableUtils.isEmpty(reminders)) {
                jsonBodyWriter.putLongArray("reminder_list", reminders);
            }
            if (!IdentifiableUtils.isEmpty(labelIds)) {
                jsonBodyWriter.putLongArray("label_list", labelIds);
            }
            // -1 serves as a second "no assignee" value next to null. The null check comes first,
            // so unboxing cannot throw. An id of 42 is written as an assignee object holding
            // user_id 42.
            if (null != assigneeId && -1L != assigneeId) {
                jsonBodyWriter.beginObject("assignee").putLong("user_id", assigneeId)
                        .endObject();
            }
            // The category follows the same rule: null or -1 omits it, and any other id goes into
            // category.category_id.
            if (null != categoryId && -1L != categoryId) {
                jsonBodyWriter.beginObject("category").putLong("category_id", categoryId)
                        .endObject();
            }
        }
        jsonBodyWriter.endObject();
    }

    @Override
    protected ResponseData parseResponseData(ModelReader modelReader) throws IOException {
        return readTask(modelReader);
    }

    protected CreateTaskResult readTask(ModelReader reader) throws IOException {
        reader.expectStartObject();
        CreateTaskResult result = new CreateTaskResult();
        while (!reader.isEndObject()) {
            if ("task".equals(reader.currentFieldName())) {
                reader.advanceToStartObject();
                result.task = reader.readTask();
            } else {
                reader.skipValue();
            }
        }
        // The result is still returned when no task was read, but flagged invalid.
        if (null == result.task) {
            result.setValid(false);
        }
        return result;
    }

    @Override
    protected String getLogTag() {
        return "CreateTaskRequest";
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected CreateTaskResult createResponse() {
        return new CreateTaskResult();
    }
}
