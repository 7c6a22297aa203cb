/*
 * Carries the file pre-upload reply; fileId stays 0 and postUrl empty until parseResponse sets
 * them.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseData;

public class PreUploadFileResponse extends ResponseData {

    long fileId;
    String postUrl = "";

    public long getFileId() {
        return fileId;
    }

    public String getPostUrl() {
        return postUrl;
    }
}
