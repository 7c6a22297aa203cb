package com.ellerio.xiaokanban.utils;

import android.content.Context;
import android.util.Log;

import com.ellerio.xiaokanban.FileIconResolver;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utility class for initialize the analytics service.
 *
 */
public class AnalyticsInitializer {
    
    private static final String TAG = AnalyticsInitializer.class.getSimpleName();

    public static void init(Context context) {
        // Any exception, including one from reading the channel, is logged and skips the remaining
        // calls. Configuration runs before the key and version calls.
        try {
            AnalyticsInitializer.configureAnalytics(context);
            com.tencent.stat.StatService.startStatService(context, "YOUR_MTA_APP_KEY", "2.0.2");
            com.tencent.stat.StatService.trackCustomEvent(context, "Version", new String[] {
                FileIconResolver.getVersionName(context)
            });
        } catch (Exception e) {
            Log.e(TAG, ExceptionUtils.stackTraceToString(e));
        }
    }

    private static void configureAnalytics(Context context) {
        com.tencent.stat.StatConfig.setDebugEnable(false);
        com.tencent.stat.StatConfig.initNativeCrashReport(context, null);
        // Sets the report strategy.
        com.tencent.stat.StatConfig.setStatSendStrategy(com.tencent.stat.StatReportStrategy.INSTANT);
        // Extracts the channel name from jar file descriptors list.
        String channelName = readChannelName(context);
        // Sets the channel name.
        com.tencent.stat.StatConfig.setInstallChannel(channelName);
    }

    /**
     * Reads the channel name from jar file.
     *
     * @param context The application context.
     * @return The channel name or default value if it does not exist.
     */
    private static String readChannelName(Context context) {
        // The channel is taken from an entry name inside the installed package at sourceDir. The
        // first entry whose name starts with META-INF/channel wins.
        String channelFilePreName = "META-INF/channel";
        String channel;
        {
            ZipFile packedJar = null;
            try {
                String jarPath = context.getApplicationInfo().sourceDir;
                packedJar = new ZipFile(jarPath);
                Enumeration<?> enumeration = packedJar.entries();
                // Go through the files to find the channel name
                channel = "";
                while (enumeration.hasMoreElements()) {
                    String entryName = ((ZipEntry)enumeration.nextElement()).getName();
                    if (entryName.startsWith(channelFilePreName)) {
                        channel = entryName;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                channel = "";
            } finally {
                // Closed in finally so the package file is released even when reading fails.
                if (packedJar != null) {
                    try {
                        packedJar.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // Get the channel name from channel file name
        String defaultChannel = "app.example";
        {
            // Everything after the first underscore is the channel, so "META-INF/channel_abc_1"
            // gives "abc_1". No underscore, a bare "META-INF/channel_", no match, or a read error
            // all give "app.example".
            String[] temp = channel.split("_");
            if (temp != null && temp.length >= 2) {
                int skipLength = (temp[0].length() + "_".length());
                channel = channel.substring(skipLength);
            } else {
                channel = defaultChannel;
            }
        }

        return channel;
    }
}
