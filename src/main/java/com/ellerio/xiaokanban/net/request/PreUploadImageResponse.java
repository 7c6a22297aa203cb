/*
 * Carries the image pre-upload reply; imageId stays 0 and postUrl empty unless the reply supplies
 * them.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseData;

public class PreUploadImageResponse extends ResponseData {

    long imageId;
    String postUrl = "";

    public long getImageId() {
        return imageId;
    }

    public String getPostUrl() {
        return postUrl;
    }
}
