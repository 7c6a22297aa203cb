package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for the MTA statistics SDK (not served): the StatService entry points the app calls
 * under their shrunk names (start, custom event, error report). Nothing is recorded or sent.
 */
public class h {

    /** Starts the statistics service with the app key and SDK version. */
    public static boolean a(Context context, String appKey, String sdkVersion) {
        return true;
    }

    /** Tracks a custom event with its arguments. */
    public static void a(Context context, String eventId, String... args) {
    }

    /** Reports an error message. */
    public static void a(Context context, String message) {
    }
}
