/*
 * Sends error reports to the Tencent stat service, each prefixed with the tag and calling method
 * and followed by the caller's file and line. init must run first, since it stores the reporting
 * context and the fallback frame.
 */
package com.ellerio.xiaokanban.utils;

import android.content.Context;

/**
 * The application level logger.
 *
 */
public class AppLogger {

    private static Context appContext;
    private static StackTraceElement fallbackElement;

    /**
     * Initializes logger.
     *
     * @param context The application context.
     */
    public static void init(Context context) {
        appContext = context;
        fallbackElement = new StackTraceElement("Unknown-class", "Unknown-method", "Unknown-file", 0);
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void reportEvent(String tag, String message) {
        com.tencent.stat.StatService.reportError(appContext, formatMessage(tag, currentCaller(), message));
    }

    private static String formatMessage(String tag, StackTraceElement caller, String message) {
        String formatTag = "{" + tag + ":" + caller.getMethodName() + "} ";
        return formatTag + message + "\t\t" + caller.getFileName() + ":" + caller.getLineNumber();
    }

    private static StackTraceElement currentCaller() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Index 4 is taken as the frame that called reportEvent; a shorter trace gives the
        // fallback frame instead. A report then reads "{Tag:method} message\t\tFoo.java:42".
        int callerIndex = 3 + 1;
        return stackTrace.length > callerIndex ? stackTrace[callerIndex] : fallbackElement;
    }

}
