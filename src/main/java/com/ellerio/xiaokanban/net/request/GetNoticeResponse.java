/*
 * Holds the parsed notice URL, which is empty rather than null when the reply lacks it.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseData;

public class GetNoticeResponse extends ResponseData {

    String noticeUrl = "";

    public String getNoticeUrl() {
        return noticeUrl;
    }
}
