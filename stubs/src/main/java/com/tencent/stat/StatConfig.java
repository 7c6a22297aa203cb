package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for the MTA statistics SDK's configuration, StatConfig (not served). Settings are
 * accepted and not used.
 */
public class StatConfig {

    /** Debug output on or off. */
    public static void setDebugEnable(boolean enable) {
    }

    /** Native crash reports; the app passes null for the default tombstone folder. */
    public static void initNativeCrashReport(Context context, String tombDirectoryPath) {
    }

    /** Report strategy. */
    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }

    /** Install channel. */
    public static void setInstallChannel(String channel) {
    }
}
