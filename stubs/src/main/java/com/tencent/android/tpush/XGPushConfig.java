package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the XG push SDK (not served): push configuration. No push service is contacted.
 */
public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
    }
}
