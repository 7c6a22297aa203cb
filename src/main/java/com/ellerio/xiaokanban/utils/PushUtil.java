/*
 * Wraps the XG push library. initPush turns off its logging and, on Lollipop and later, sets the
 * notification icons. registerPush binds the device to a SHA-256 digest of "user" plus the user
 * id, and setGroupTag and deleteGroupTag add or remove a tag built from a digest of "group" plus
 * the group id. onPushClicked opens a task from a clicked notification's custom JSON. Ids are
 * hashed and lowercased before they reach the push service, so a given id always maps to the same
 * account or tag string.
 */
package com.ellerio.xiaokanban.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.android.tpush.XGBasicPushNotificationBuilder;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.ellerio.xiaokanban.Navigator;
import com.ellerio.xiaokanban.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil {
    private static final String TAG = PushUtil.class.getSimpleName();

    /* Magic Code */
    private static final byte[] keyBytesA = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };

    /* Magic Code */
    private static final byte[] keyBytesB = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
    };

    public static void initPush(Context context) {
        // 设置是否打印logcat，false不打印
        XGPushConfig.enableDebug(context, false);
        // The custom icon builder is installed only on API 21 and later; older versions keep the
        // library's default notifications.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            XGBasicPushNotificationBuilder builder = new XGBasicPushNotificationBuilder();
            builder.setNotificationLargeIcon(R.drawable.ic_launcher);
            builder.setSmallIcon(R.drawable.ic_notification_logo);
            XGPushManager.setDefaultNotificationBuilder(context, builder);
        }
    }

    public static void registerPush(Context context, long uid) {
        String account = "user" + uid;
        String hash = CryptoUtils.digest(account, "SHA-256");

        // A null digest means hashing failed; it is reported and registration is skipped.
        if (hash == null) {
            AppLogger.reportEvent(TAG, "hash FAILED.");
            return;
        }

        // Registers with the application context and the lowercased digest as the account; for
        // example, uid 42 hashes the string user42.
        XGPushManager.registerPush(context.getApplicationContext(), hash.toLowerCase());
    }

    public static void unregisterPush(Context context) {
        XGPushManager.unregisterPush(context.getApplicationContext());
    }

    public static void setGroupTag(Context context, long gid) {
        String tag = getGroupTag(gid);

        if (tag == null) {
            AppLogger.reportEvent(TAG, "getGroupTag FAILED.");
            return;
        }

        XGPushManager.setTag(context.getApplicationContext(), tag.toLowerCase());
    }

    public static void deleteGroupTag(Context context, long gid) {
        String tag = getGroupTag(gid);

        if (tag == null) {
            AppLogger.reportEvent(TAG, "getGroupTag FAILED.");
            return;
        }

        XGPushManager.deleteTag(context.getApplicationContext(), tag);
    }

    private static String getGroupTag(long gid) {
        String groupTag = "group" + gid;
        // Same scheme as registerPush: gid 7 hashes the string group7, and the result is
        // lowercased.
        return CryptoUtils.digest(groupTag, "SHA-256").toLowerCase();
    }

    public static void onPushClicked(XGPushClickedResult result) {
        if (result == null)
            return;
        String customContent = result.getCustomContent();
        if (TextUtils.isEmpty(customContent))
            return;
        try {
            JSONObject object = new JSONObject(customContent);
            // Missing keys fall back to null or -1, and any missing field stops processing.
            String gid = object.optString("gid", null);
            String tid = object.optString("tid", null);
            int e = object.optInt("e", -1);
            int a = object.optInt("a", -1);
            if (gid == null || tid == null || e == -1 || a == -1)
                return;
            // Only payloads with e and a both equal to 1 open a task, using tid as the task id.
            if (e == 1 && a == 1) {
                Navigator.openTask(Long.valueOf(tid));
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and the click is ignored.
            e.printStackTrace();
        }
    }

}
