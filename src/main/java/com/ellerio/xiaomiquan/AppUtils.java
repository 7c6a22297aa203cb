package com.ellerio.xiaomiquan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * App内使用的通用工具。
 */
public class AppUtils {
    public static final String TAG = AppUtils.class.getSimpleName();

    /**
     * 读取指定的流至末尾，并将内容返回。
     *
     * @param inputStream 输入流。
     * @return 输入流的内容。
     * @throws IOException 当读取流发生错误时，抛出该异常。
     */
    public static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        // Reads until read() returns -1; an empty stream gives an empty array. The caller still
        // owns the stream and must close it.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int count;
        while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
            outputStream.write(buffer, 0, count);
        }

        return outputStream.toByteArray();
    }

    /**
     * 读取指定的assets文件内容，并以字符串的形式返回文件内容。
     *
     * @param context   Context。
     * @param assetPath assets文件路径。
     * @return 文件内容。
     * @throws IOException 当读取文件发生错误时，抛出该异常。
     */
    public static String readAssetText(Context context, String assetPath) throws IOException {
        // The whole asset is read, then decoded once with the platform default charset.
        InputStream inputStream = context.getAssets().open(assetPath);
        String text = new String(readStreamBytes(inputStream));

        // The stream is closed only after a read that did not throw.
        inputStream.close();
        return text;
    }

    /**
     * 获取App版本名称。
     *
     * @param context Context。
     * @return AppVersionName。
     */
    public static String getVersionName(Context context) {
        // Stays "?" when the package is not found.
        String versionName = "?";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignored
        }
        return versionName;
    }
}
