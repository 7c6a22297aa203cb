/*
 * Holds app-wide constants used to identify requests and to decode bitmaps.
 */
package com.ellerio.xiaokanban;

import android.graphics.Bitmap;
import android.os.Build;

/**
 * App的一些配置。
 */
public class AppConstants {

    /**
     * The OS release is appended with no separating space, so release 10 gives "xiaomiquan/2.1.8
     * Android10".
     */
    public static final String userAgent = "xiaomiquan/2.1.8 Android"
            + Build.VERSION.RELEASE;

    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
}
