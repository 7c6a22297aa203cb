package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the XG push SDK (not served): registration, tags and notification clicks. No push
 * service is contacted. clickNotification plays the service's part when the user taps one of its
 * notifications: it opens the app's launcher screen with the notification's custom content in the
 * intent, and onActivityStarted hands that content to the app once.
 */
public class XGPushManager {
    private static final String EXTRA_CUSTOM_CONTENT = "xgstandin.custom_content";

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

    /** The push service's side: the user tapped a notification carrying customContent. */
    public static void clickNotification(Context context, String customContent) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
        context.startActivity(intent);
    }

    /** The clicked notification that opened this activity, or null; each click is handed over once. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_CUSTOM_CONTENT)) {
            return null;
        }
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        intent.removeExtra(EXTRA_CUSTOM_CONTENT);
        return new XGPushClickedResult(customContent);
    }

    public static void onActivityStoped(Activity activity) {
    }
}
