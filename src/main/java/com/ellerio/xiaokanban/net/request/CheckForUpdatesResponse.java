/*
 * Server reply to an update check. The three getters return the package-visible mUpdatable, mIntro
 * and mUrl strings unchanged.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseData;

public class CheckForUpdatesResponse extends ResponseData {

    String mUpdatable;
    String mIntro;
    String mUrl;

    public String getCondition() {
        return mUpdatable;
    }

    public String getMessage() {
        return mIntro;
    }

    public String getDownloadUrl() {
        return mUrl;
    }
}
