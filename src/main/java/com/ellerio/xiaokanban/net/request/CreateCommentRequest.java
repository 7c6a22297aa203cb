/*
 * Posts a comment on a task, optionally as a reply to another comment, with text, image ids and
 * file ids. writeRequestData writes only the parts that are present. parseResponse expects both
 * the updated task and the created comment back and marks the response invalid if either is
 * missing. The constructor sets the maximum retry count to zero.
 */
package com.ellerio.xiaokanban.net.request;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

public class CreateCommentRequest extends BaseRequest {

    private long taskId;
    /**
     * Boxed so that null can mean no parent; -1 is treated the same way when writing.
     */
    private Long parentId;
    private String content;
    private List<Long> images;
    private List<Long> files;

    CreateCommentRequest(ResponseListener listener, long taskId, Long parentId,
                         String content, List<Long> images, List<Long> files) {
        super(1, buildSessionActionUrl("mi_create_comment", sessionId), listener);
        this.content = content;
        this.images = images;
        this.files = files;
        this.taskId = taskId;
        this.parentId = parentId;
        setMaxRetries(0);
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data");
        writer.putLong("task_id", taskId);
        // TextUtils.isEmpty is true for null or zero-length text, so such content is left out
        // entirely rather than sent as an empty string. The two id lists are likewise written only
        // when IdentifiableUtils.isEmpty reports them non-empty.
        if (!TextUtils.isEmpty(content)) {
            writer.putString("content", content);
        }
        if (!IdentifiableUtils.isEmpty(images)) {
            writer.putLongArray("image_list", images);
        }
        if (!IdentifiableUtils.isEmpty(files)) {
            writer.putLongArray("file_list", files);
        }
        // The null test must come first, because comparing with -1 unboxes parentId. For parentId
        // 42, req_data gains parent: {comment_id: 42}; for null or -1 no parent object is written.
        if (null != parentId && -1 != parentId) {
            writer.beginObject("parent")
                    .putLong("comment_id", parentId)
                    .endObject();
        }
        writer.endObject();
    }

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    protected CreateCommentResponse parseResponse(ModelReader reader) throws IOException {
        reader.expectStartObject();
        CreateCommentResponse response = new CreateCommentResponse();
        while (!reader.isEndObject()) {
            String fieldName = reader.currentFieldName();
            if ("task".equals(fieldName)) {
                // Each of the two objects is entered with advanceToStartObject before its reader
                // call consumes it, and the fields may arrive in either order.
                reader.advanceToStartObject();
                response.task = reader.readTask();
            } else if ("comment".equals(fieldName)) {
                reader.advanceToStartObject();
                response.comment = reader.readComment();
            } else {
                reader.skipValue();
            }
        }

        if (response.task == null || response.comment == null) {
            response.setValid(false);
        }

        return response;
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected CreateCommentResponse createResponse() {
        return new CreateCommentResponse();
    }

    @Override
    protected String getLogTag() {
        return "CreateCommentRequest";
    }
}
