package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK (not served): the result of a click on a pushed notification,
 * carrying the JSON custom content the server attached. XGPushManager makes it from the intent
 * the clicked notification opened the app with.
 */
public class XGPushClickedResult {
    private String mCustomContent;

    XGPushClickedResult(String customContent) {
        mCustomContent = customContent;
    }

    public String getCustomContent() {
        return mCustomContent;
    }
}
