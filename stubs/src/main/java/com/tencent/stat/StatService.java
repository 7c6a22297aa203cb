package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for the MTA statistics SDK (not served): page tracking calls made by BaseActivity.
 * Nothing is recorded or sent. The app calls these members under their shrunk names.
 */
public class StatService {

    /** onResume(Context): page shown. */
    public static void a(Context context) {
    }

    /** onPause(Context): page hidden. */
    public static void b(Context context) {
    }
}
