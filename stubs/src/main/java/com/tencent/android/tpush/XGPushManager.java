package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the XG push SDK (not served): registration, tags and notification clicks. No push
 * service is contacted, so no notification is ever clicked and onActivityStarted answers null.
 */
public class XGPushManager {

    public static void registerPush(Context context, String account) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void setTag(Context context, String tag) {
    }

    public static void deleteTag(Context context, String tag) {
    }

    public static void setDefaultNotificationBuilder(Context context, XGBasicPushNotificationBuilder builder) {
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void onActivityStoped(Activity activity) {
    }
}
