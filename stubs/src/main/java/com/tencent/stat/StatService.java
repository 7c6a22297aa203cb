package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for the MTA statistics SDK (not served): the StatService calls the app makes (page
 * tracking by BaseActivity, start, custom event, error report). Nothing is recorded or sent.
 */
public class StatService {

    /** Page shown. */
    public static void onResume(Context context) {
    }

    /** Page hidden. */
    public static void onPause(Context context) {
    }

    /** Starts the statistics service with the app key and SDK version. */
    public static boolean startStatService(Context context, String appKey, String sdkVersion) {
        return true;
    }

    /** Tracks a custom event with its arguments. */
    public static void trackCustomEvent(Context context, String eventId, String... args) {
    }

    /** Reports an error message. */
    public static void reportError(Context context, String message) {
    }
}
