/*
 * Measures the part of an activity's window left visible by the system bars and soft keyboard,
 * filling one shared Rect on each call and reading its height or top. For example, top 72 and
 * bottom 1200 give a visible height of 1128.
 */
package com.ellerio.xiaokanban.utils;

import android.app.Activity;
import android.graphics.Rect;

public class VisibleFrameUtil {

    private static Rect visibleFrame = new Rect(0, 0, 0, 0);

    private static void captureVisibleFrame(Activity activity) {
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
    }

    public static int getVisibleHeight(Activity activity) {
        captureVisibleFrame(activity);
        return visibleFrame.bottom - visibleFrame.top;
    }

    public static int getVisibleTop(Activity activity) {
        captureVisibleFrame(activity);
        return visibleFrame.top;
    }
}
