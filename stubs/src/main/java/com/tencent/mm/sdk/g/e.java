package com.tencent.mm.sdk.g;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's API factory, under the scrambled name the app uses.
 */
public class e {
    public static a_2 a(Context context, String appId) {
        return new a_2(context, appId);
    }
}
