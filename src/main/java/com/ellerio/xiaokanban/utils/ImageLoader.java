/*
 * Wraps the Universal Image Loader singleton for the app's views. init runs once, configuring the
 * library with defaultOptions, an LRU memory cache and, when ExternalStorageManager supplies the
 * head-image folder, a disk cache there, so ExternalStorageManager.init must come first. Each
 * display method forwards to the library with the option set for its kind of image and the shared
 * listener, so init must also precede them.
 */
package com.ellerio.xiaokanban.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ellerio.xiaokanban.AppConstants;
import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaomiquan.XmqApplication;

import java.io.File;
import java.io.IOException;

/**
 * This class handles the tasks of loading images from files and network.
 * 
 */
public class ImageLoader {

    /**
     * The default set caches in memory and on disk, honours EXIF orientation, shows a transparent
     * color while loading and the default image on failure.
     */
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .showImageOnFail(R.drawable.ic_default_image).showImageOnLoading(R.color.transparent).bitmapConfig(AppConstants.BITMAP_CONFIG)
            .build();
    /**
     * Used for placeholders and file URIs; fileOptions below holds the same settings, and both
     * also show the default image for an empty URI.
     */
    private static DisplayImageOptions placeholderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).showImageOnFail(R.drawable.ic_default_image).showImageForEmptyUri(R.drawable.ic_default_image)
            .showImageOnLoading(R.drawable.ic_default_image).bitmapConfig(AppConstants.BITMAP_CONFIG).build();
    private static DisplayImageOptions fileOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .showImageOnFail(R.drawable.ic_default_image).showImageForEmptyUri(R.drawable.ic_default_image)
            .showImageOnLoading(R.drawable.ic_default_image).bitmapConfig(AppConstants.BITMAP_CONFIG).build();
    /**
     * Thumbnails set no cache flags, so by the library default they are not cached in memory or on
     * disk; they decode with power-of-two subsampling and show the picture placeholder on failure.
     */
    private static DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder().imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .considerExifParams(true).showImageOnFail(R.drawable.ic_picture_default).bitmapConfig(AppConstants.BITMAP_CONFIG).build();
    /**
     * Member pictures show the member placeholder while loading, on failure and for an empty URI.
     */
    private static DisplayImageOptions memberOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .showImageOnFail(R.drawable.ic_member_default).showImageOnLoading(R.drawable.ic_member_default)
            .showImageForEmptyUri(R.drawable.ic_member_default).bitmapConfig(AppConstants.BITMAP_CONFIG).build();

    /**
     * Null until init; getInstance returns it as is.
     */
    private static ImageLoader instance;
    /**
     * Set by init to a ResetImageListener shared by every display call; before init it is null.
     */
    private static com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener listener;

    private ImageLoader() {
        // private constructor.
    }

    public static DisplayImageOptions getDefaultOptions() {
        return defaultOptions;
    }

    /**
     * 初始化
     *
     * @param context Application Context
     */
    public static boolean init(Context context) {
        boolean hasErrors = false;
        // The guard keeps the library from being configured twice; later calls do nothing and
        // return true.
        if (instance == null) {
            instance = new ImageLoader();
            // 配置
            com.nostra13.universalimageloader.core.ImageLoaderConfiguration config;
            // getInstance needs ExternalStorageManager.init; a null folder means storage was
            // unavailable or the folder could not be made.
            File dir = ExternalStorageManager.getInstance().getHeadImageDir();
            // Both branches pass one eighth of XmqApplication.getMaxMemory(). When the head-image
            // directory exists, it is added along with 10485760 bytes, which is 10 * 1024 * 1024.
            if (dir == null) {
                // No disk cache is given here, so the library's own default applies.
                config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(defaultOptions)
                        .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(XmqApplication.getMaxMemory() / 8))
                        // You can pass your own memory cache
                        // implementation
                        .build();
            } else {
                config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(defaultOptions)
                        .diskCache(createDiskCache(dir))
                        // You can pass your own disc cache
                        // implementation
                        .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(XmqApplication.getMaxMemory() / 8))
                        // You can pass your own memory cache
                        // implementation
                        .build();
            }

            // listener
            listener = new ResetImageListener();

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
        }
        return !hasErrors;
    }

    /**
     * LruDiskCache can throw IOException when opening the folder; the fallback keeps the same
     * folder but has no size limit. Cached file names are hash codes of the URI.
     */
    private static com.nostra13.universalimageloader.cache.disc.DiskCache createDiskCache(File dir) {
        try {
            return new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(dir,
                    new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator(), 10485760L);
        } catch (IOException e) {
            return new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(dir);
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayMember(String imageUri, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUri, imageView, memberOptions, listener);
    }

    /**
     * Sets the drawable directly, bypassing the library and its caches.
     */
    public void showResource(int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }

    /**
     * Converts the Uri to a string and uses the default options.
     */
    public void displayUri(Uri imageUri, ImageView imageView) {
        displayImage(imageUri.toString(), imageView);
    }

    public void displayImage(String imageUri, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUri, imageView, defaultOptions, listener);
    }

    public void displayThumbnail(String imagePath, ImageView imageView) {
        // The path is converted with FileIconResolver.toImageUri before loading.
        imagePath = FileIconResolver.toImageUri(imagePath);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imagePath, imageView, thumbnailOptions, listener);
    }

    public void displayPlaceholder(String imagePath, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imagePath, imageView, placeholderOptions, listener);
    }

    public void displayFile(File file, ImageView imageView) {
        String uriString = "file://" + file.getAbsolutePath();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uriString, imageView, placeholderOptions, listener);
    }

    public void displayLocalImage(String imageLocalPath, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageLocalPath, imageView, fileOptions, listener);
    }

    public void displayLocalFile(File file, ImageView imageView) {

        String uriString = "file://" + file.getAbsolutePath();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uriString, imageView, fileOptions, listener);
    }

    /**
     * 清空某个缓存视图的缓存
     *
     */
    public void clearCache(String uri) {
        // 删除文件缓存
        File file = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(uri);
        // Deletes the disk copy if present, ignoring the delete result, then drops the URI's
        // entries from the memory cache, so the next display loads the image again.
        if ((file != null) && file.exists()) {
            file.delete();
        }
        // 删除内存缓存
        com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(uri, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
    }

}
