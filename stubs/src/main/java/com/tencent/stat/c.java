package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for the MTA statistics SDK's configuration (StatConfig, not served), under the shrunk
 * names the app calls. Settings are accepted and not used.
 */
public class c {

    /** Debug output on or off. */
    public static void a(boolean enable) {
    }

    /** A per-context setting; the app passes null. */
    public static void c(Context context, String value) {
    }

    /** Report strategy. */
    public static void a(g strategy) {
    }

    /** Install channel. */
    public static void a(String channel) {
    }
}
