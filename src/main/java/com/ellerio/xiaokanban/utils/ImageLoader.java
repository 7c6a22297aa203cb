package com.ellerio.xiaokanban.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.g_2;
import com.ellerio.xiaokanban.AppConstants;
import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.XmqApp;

import java.io.File;

/**
 * This class handles the tasks of loading images from files and network.
 * 
 */
public class ImageLoader {

    /**
     * The option sets differ only in the drawables and flags passed. placeholderOptions and
     * fileOptions are built with identical calls. thumbnailOptions alone passes
     * IN_SAMPLE_POWER_OF_2 and the picture placeholder.
     */
    private static d_2 defaultOptions = new com.c.a.b.f_2().a(true).b(true).c(true)
            .c(R.drawable.ic_default_image).a(R.color.transparent).a(AppConstants.BITMAP_CONFIG)
            .a();
    private static d_2 placeholderOptions = new com.c.a.b.f_2().a(true).b(true)
            .c(true).c(R.drawable.ic_default_image).b(R.drawable.ic_default_image)
            .a(R.drawable.ic_default_image).a(AppConstants.BITMAP_CONFIG).a();
    private static d_2 fileOptions = new com.c.a.b.f_2().a(true).b(true).c(true)
            .c(R.drawable.ic_default_image).b(R.drawable.ic_default_image)
            .a(R.drawable.ic_default_image).a(AppConstants.BITMAP_CONFIG).a();
    private static d_2 thumbnailOptions = new com.c.a.b.f_2().a(com.c.a.b.a.e.IN_SAMPLE_POWER_OF_2)
            .c(true).c(R.drawable.ic_picture_default).a(AppConstants.BITMAP_CONFIG).a();
    private static d_2 memberOptions = new com.c.a.b.f_2().a(true).b(true).c(true)
            .c(R.drawable.ic_member_default).a(R.drawable.ic_member_default)
            .b(R.drawable.ic_member_default).a(AppConstants.BITMAP_CONFIG).a();

    /**
     * Assigned once by init. getInstance returns null before that.
     */
    private static ImageLoader instance;
    private static com.c.a.b.f.c listener;

    private ImageLoader() {
        // private constructor.
    }

    public static d_2 getDefaultOptions() {
        return defaultOptions;
    }

    /**
     * 初始化
     *
     * @param context Application Context
     */
    public static boolean init(Context context) {
        boolean hasErrors = false;
        // Only the first call builds and applies the configuration, and later calls change
        // nothing. Returns true in every case.
        if (instance == null) {
            instance = new ImageLoader();
            // 配置
            com.c.a.b.j config;
            // Relies on ExternalStorageManager.init having run first.
            File dir = ExternalStorageManager.getInstance().getHeadImageDir();
            // Both branches pass one eighth of XmqApp.getMaxMemory(). When the head-image
            // directory exists, it is added along with 10485760 bytes, which is 10 * 1024 * 1024.
            if (dir == null) {
                config = new com.c.a.b.l(context).a(defaultOptions)
                        .a(new com.c.a.a.b.a.b(XmqApp.getMaxMemory() / 8))
                        // You can pass your own memory cache
                        // implementation
                        .a();
            } else {
                config = new com.c.a.b.l(context).a(defaultOptions)
                        .a(new com.c.a.a.a.a.b(dir, 10485760L))
                        // You can pass your own disc cache
                        // implementation
                        .a(new com.c.a.a.b.a.b(XmqApp.getMaxMemory() / 8))
                        // You can pass your own memory cache
                        // implementation
                        .a();
            }

            // listener
            listener = new ResetImageListener();

            // Applies the configuration built above once per process.
            g_2.a().a(config);
        }
        return !hasErrors;
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayMember(String imageUri, ImageView imageView) {
        g_2.a().a(imageUri, imageView, memberOptions, listener);
    }

    public void showResource(int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }

    public void displayUri(Uri imageUri, ImageView imageView) {
        displayImage(imageUri.toString(), imageView);
    }

    public void displayImage(String imageUri, ImageView imageView) {
        g_2.a().a(imageUri, imageView, defaultOptions, listener);
    }

    public void displayThumbnail(String imagePath, ImageView imageView) {
        // The path is converted by FileIconResolver.toImageUri first, unlike displayLocalImage,
        // which passes the path as given.
        imagePath = FileIconResolver.toImageUri(imagePath);
        g_2.a().a(imagePath, imageView, thumbnailOptions, listener);
    }

    public void displayPlaceholder(String imagePath, ImageView imageView) {
        g_2.a().a(imagePath, imageView, placeholderOptions, listener);
    }

    public void displayFile(File file, ImageView imageView) {
        String uriString = "file://" + file.getAbsolutePath();
        g_2.a().a(uriString, imageView, placeholderOptions, listener);
    }

    public void displayLocalImage(String imageLocalPath, ImageView imageView) {
        g_2.a().a(imageLocalPath, imageView, fileOptions, listener);
    }

    public void displayLocalFile(File file, ImageView imageView) {

        String uriString = "file://" + file.getAbsolutePath();
        g_2.a().a(uriString, imageView, fileOptions, listener);
    }

    /**
     * 清空某个缓存视图的缓存
     *
     */
    public void clearCache(String uri) {
        // 删除文件缓存
        File file = g_2.a().c().a(uri);
        // The disk copy is deleted only if present, and the delete result is ignored.
        if ((file != null) && file.exists()) {
            file.delete();
        }
        // 删除内存缓存
        com.c.a.c.f.a(uri, g_2.a().b());
    }

}
