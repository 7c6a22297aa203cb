package com.ellerio.xiaokanban.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device information sent with the login request. init reads the device id once at start-up.
 */
public class DeviceUtils {

    private static String deviceId = "";

    public static boolean init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return false;
        }
        deviceId = androidId;
        return true;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
