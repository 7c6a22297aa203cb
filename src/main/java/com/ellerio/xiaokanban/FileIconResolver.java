/*
 * Static file helpers used by sharing and upload. They parse and classify extensions against a
 * fixed image list, the server's file type list, or a fallback document list. They also turn
 * content and file Uris into paths, write and copy files, set the clipboard, and build the
 * password digest. The only state is the two constant extension lists; the remaining work is
 * delegated to AppUtils, FileOpener and CryptoUtils.
 */
package com.ellerio.xiaokanban;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.utils.CryptoUtils;
import com.ellerio.xiaokanban.utils.FileOpener;
import com.ellerio.xiaomiquan.AppUtils;
import com.ellerio.xiaomiquan.XmqApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * App内使用的文件、资源和剪贴板工具：扩展名与类型判断、文件图标、读写和复制文件、密码摘要。
 * 支持的文件扩展名和 MIME 类型来自服务器设置（Settings，mi_get_settings 的 file_type_list）。
 */
public class FileIconResolver {

    /**
     * Lowercase and without dots, the form getExtension() returns, because contains() is
     * case-sensitive.
     */
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    /**
     * 同步到服务器设置之前（如App未运行时收到分享）可上传的文档扩展名。
     */
    private static final List<String> DOCUMENT_EXTENSIONS = Arrays.asList("pdf", "txt", "doc", "docx", "xls", "xlsx",
            "ppt", "pptx", "zip");

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        return AppUtils.readStreamBytes(inputStream);
    }

    public static String readAsset(Context context, String assetPath) throws IOException {
        return AppUtils.readAssetText(context, assetPath);
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    /**
     * 小写的扩展名，不含点；没有扩展名时为空字符串。
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        // getName() strips the directories first, so a dot in a folder name is ignored:
        // "/a.b/readme" gives "".
        String name = new File(path).getName();
        int lastDotIndex = name.lastIndexOf('.');
        // Worked examples: "Photo.JPG" gives "jpg", "a.tar.gz" gives "gz", and a trailing dot as
        // in "a." gives "".
        return lastDotIndex < 0 ? "" : name.substring(lastDotIndex + 1).toLowerCase();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static boolean isImageType(String ext) {
        return IMAGE_EXTENSIONS.contains(ext);
    }

    /**
     * 非图片的扩展名都按文档处理。
     */
    public static boolean isDocumentExtension(String ext) {
        // Any non-image value counts as a document, including "" and unknown extensions;
        // isSupportedType() decides whether it can be uploaded.
        return !isImageType(ext);
    }

    /**
     * 服务器设置中列出的扩展名才能作为文件上传；设置同步之前按 DOCUMENT_EXTENSIONS 判断。
     */
    public static boolean isSupportedType(String ext) {
        List<String> names = Settings.getInstance().getNames();
        // An empty server list means the settings have not been synced yet, so the built-in list
        // is used. For example, before a sync "pdf" passes and "mp4" does not.
        return (names.isEmpty() ? DOCUMENT_EXTENSIONS : names).contains(ext);
    }

    /**
     * 可分享到App的文件：图片或支持的文档。
     */
    public static boolean isSupportedShareType(String ext) {
        return isImageType(ext) || isSupportedType(ext);
    }

    public static String resolveMimeType(String path) {
        return FileOpener.getMimeType(new File(path));
    }

    /**
     * 是否有App能打开该 MIME 类型的文件。
     */
    public static boolean canOpen(String mime) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType(mime);
        PackageManager pm = XmqApplication.getContext().getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones a plain ACTION_VIEW intent can start.
        return !pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * 文件列表中显示的图标。size 为显示的大小（1 小，2 中，3 大），所有文件类型目前共用一个图标。
     */
    public static int getIconResId(Context context, String fileName, long size) {
        return R.drawable.ic_file;
    }

    /**
     * 图片的本地路径转换为 ImageLoader 使用的 Uri。
     */
    public static String toImageUri(String path) {
        return "file://" + path;
    }

    /**
     * content:// 或 file:// Uri 对应的本地文件路径；无法解析时为 null。
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file Uri already carries the path, so no query is needed.
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // The DATA column is asked of the content provider; a provider without it yields no
            // usable row, and the method then returns null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // An empty cursor falls through to null.
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    // Runs on the early return as well, so the cursor is closed on every path.
                    cursor.close();
                }
            }
        }
        return null;
    }

    public static void writeFile(File file, byte[] data) throws IOException {
        // FileOutputStream truncates an existing file, so the file ends up holding exactly data.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            // dst is opened inside the outer try, so src is still closed if opening dst throws.
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int count;
                // Copies in 8 KB chunks until read() returns -1 at end of stream, writing only the
                // count bytes that each read filled.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void copyText(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label and replaces whatever was on the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 发送给服务器的密码摘要：账号和密码连接后的 SHA-256；无法计算时为 null。
     */
    public static String encryptPassword(String account, String password) {
        // The account comes first and the password follows it directly, so the server must build
        // the digest the same way.
        return CryptoUtils.digest(account + password, "SHA-256");
    }
}
