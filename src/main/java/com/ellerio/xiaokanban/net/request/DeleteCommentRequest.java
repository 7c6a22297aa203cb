/*
 * Posts a comment id to the "mi_delete_comment" session action. The body is a single req_data
 * object holding comment_id. The reply is expected to carry a task, which readResult extracts into
 * a DeleteCommentResult.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class DeleteCommentRequest extends BaseRequest {
    private long commentId;

    DeleteCommentRequest(long commentId, ResponseListener listener) {
        super(Method.POST, buildSessionActionUrl("mi_delete_comment", sessionId), listener);
        this.commentId = commentId;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter jsonBodyWriter) throws IOException {
        jsonBodyWriter.beginObject("req_data")
                .putLong("comment_id", commentId)
                .endObject();
    }

    @Override
    protected ResponseData parseResponseData(ModelReader modelReader) throws IOException {
        return readResult(modelReader);
    }

    protected DeleteCommentResult readResult(ModelReader reader) throws IOException {
        reader.expectStartObject();
        DeleteCommentResult result = new DeleteCommentResult();
        while (!reader.isEndObject()) {
            // The field looked for is "task", not a comment. All other fields are skipped.
            if ("task".equals(reader.currentFieldName())) {
                reader.advanceToStartObject();
                result.task = reader.readTask();
            } else {
                reader.skipValue();
            }
        }
        // A reply that confirms the deletion without including a task counts as invalid.
        if (null == result.task) {
            result.setValid(false);
        }
        return result;
    }

    @Override
    protected String getLogTag() {
        return "DeleteCommentRequest";
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    /**
     * Fresh, empty result, also returned by createDefaultData.
     */
    protected DeleteCommentResult createResponse() {
        return new DeleteCommentResult();
    }
}
