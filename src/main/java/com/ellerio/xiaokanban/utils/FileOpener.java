/*
 * Formats byte counts, picks a MIME type from a file's extension using the alias map in Settings,
 * and opens a file with a view intent, showing a notice dialog when no app can handle it.
 */
package com.ellerio.xiaokanban.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.dialog.ConfirmDialogFragment;
import com.ellerio.xiaokanban.model.Settings;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Manager the file information.
 * 
 */
public class FileOpener {

    /**
     * Formats the file length to human readable format.
     */
    public static String formatFileSize(long length) {
        String result = null;
        // Each step overwrites the result only for its own range, and units use integer division:
        // 1536 gives 1KB, 1024 gives 1024B, and 1048576 gives 1024KB.
        result = (length > 1024L * 1024L * 1024L) ? (length / (1024L * 1024L * 1024L)) + "GB"
                : result;
        result = (length <= 1024L * 1024L * 1024L && length > 1024L * 1024L) ? length
                / (1024L * 1024L) + "MB" : result;
        result = (length <= 1024L * 1024L && length > 1024L) ? length / (1024L) + "KB" : result;
        result = (length <= 1024L) ? length + "B" : result;
        return result;
    }

    /**
     * Resolves the mime type of the {@code file}.
     */
    public static String getMimeType(File file) {
        String mimeType = "*/*";
        String fileName = file.getName();
        // 取得扩展名
        int lastDotIndex = fileName.lastIndexOf(".");
        // Names without a dot, and names ending in one, keep the wildcard type; the extension is
        // matched in lower case.
        if (lastDotIndex < 0) {
            return mimeType;
        }
        int startIndex = lastDotIndex + 1;
        String extension = fileName.substring(startIndex, fileName.length()).toLowerCase();
        if (!TextUtils.isEmpty(extension)) {
            // iterates through the mime type map
            Map<List<String>, String> aliasMap = Settings.getInstance().getAliasMap();
            // Each key list holding the extension overwrites the type, so with several matches the
            // last one in the map's iteration order wins.
            for (List<String> temp : aliasMap.keySet()) {
                if (temp.contains(extension)) {
                    mimeType = aliasMap.get(temp);
                }
            }
        }
        return mimeType;
    }

    public static void openFile(Context context, File file) {
        Intent intent = new Intent();
        // 设置intent的Action属性
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 获取文件file的MIME类型
        String type = getMimeType(file);
        // 设置intent的data和Type属性。
        intent.setDataAndType(/* uri */Uri.fromFile(file), type);
        // 跳转
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start an activity ends here; the dialog casts context to Activity, so
            // callers must pass one.
            showNoAppDialog(context);
        }
    }

    private static void showNoAppDialog(Context context) {
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance((Activity) context,
                R.string.no_app_support_the_file, R.string.confirm, new NoOpDialogCallback());
        fragment.setCancelable(false);
        fragment.show2();
    }

}
