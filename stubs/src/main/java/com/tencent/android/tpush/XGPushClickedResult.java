package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK (not served): the result of a click on a pushed notification,
 * carrying the JSON custom content the server attached. The stand-in never receives a push, so
 * it holds none.
 */
public class XGPushClickedResult {
    private String mCustomContent;

    public String getCustomContent() {
        return mCustomContent;
    }
}
