/*
 * Keeps one shared manager for files on external storage. init creates it, checks the public
 * Pictures folder and the head_image and document folders under the app's external files
 * directory, and reports each failure through AppLogger. The path getters build files under that
 * directory, create only the parent folder and return null when storage is not mounted. saveImage
 * re-encodes a picture as JPEG at most 960 pixels wide, names it by a SHA-256 hash of those bytes,
 * and stores it with a 148-pixel-wide thumbnail. init must be called before getInstance.
 */
package com.ellerio.xiaokanban.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ellerio.xiaokanban.FileIconResolver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.NonNull;

/**
 * The {@code ExternalStorageManager} manages the operations of creating and fetching
 * the image and file which are stored in the external storage.
 *
 */
public class ExternalStorageManager {

    private static final String TAG = "ExternalStorage";
    private static final String DIR_HEAD_IMAGE = "head_image";
    private static final String DIR_DOCUMENT = "document";

    private static ExternalStorageManager instance;

    private Context context;

    private ExternalStorageManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call builds the instance and checks folders, and the checks stop at the first
     * failure. The instance stays set even when a check fails, so later calls return true without
     * checking again.
     */
    public static boolean init(@NonNull Context context) {
        boolean failed = false;
        if (instance == null) {
            instance = new ExternalStorageManager(context);
            if (!createPublicPicturesDir()) {
                failed = true;
                AppLogger.reportEvent(TAG, "createPublicPicturesDir FAILED.");
            } else if (instance.getOrCreateDir(DIR_HEAD_IMAGE) == null) {
                failed = true;
                AppLogger.reportEvent(TAG, "createDir '" + DIR_HEAD_IMAGE + "' FAILED.");
            } else if (instance.getOrCreateDir(DIR_DOCUMENT) == null) {
                failed = true;
                AppLogger.reportEvent(TAG, "createDir '" + DIR_DOCUMENT + "' FAILED.");
            }
        }
        return !failed;
    }

    public static ExternalStorageManager getInstance() {
        // The assert runs only when assertions are enabled, so otherwise this returns null before
        // init.
        assert instance != null;
        return instance;
    }

    private static boolean createPublicPicturesDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // exists is tested first because mkdirs returns false for a folder that is already there.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * An existing folder is returned as is; null means storage is unavailable or mkdirs failed.
     */
    public File getOrCreateDir(String dirName) {
        File dir = null;
        assert dirName != null;
        if (!isAvailable()) {
            AppLogger.reportEvent(TAG, "create FAILED: not ready.");
        } else {
            dir = new File(context.getExternalFilesDir(null), dirName);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    AppLogger.reportEvent(TAG, "mkdirs FAILED.");
                    dir = null;
                }
            }
        }
        return dir;
    }

    /**
     * The result points to document/<clanId>/<fileName>; only the clan folder is made, and the
     * file itself is not created here.
     */
    public File getDocumentFile(String clanId, String fileName) {
        String path = DIR_DOCUMENT + File.separator + clanId;
        File file = getExternalFile(path);
        // mkdirs returns false when the directory already exists, so isDirectory covers that case.
        // Null means storage is unavailable or the folder could not be made.
        if (file != null && (file.mkdirs() || file.isDirectory())) {
            file = getExternalFile(path + File.separator + fileName);
        } else {
            file = null;
        }
        return file;
    }
    
    /**
     * Same pattern as getDocumentFile under an image folder; getThumbnailFile does the same under
     * thumbnail.
     */
    public File getImageFile(String imageId) {
        File file = getExternalFile("image");
        if (file != null && (file.mkdirs() || file.isDirectory())) {
            file = getExternalFile("image" + File.separator + imageId);
        } else {
            file = null;
        }
        return file;
    }

    public File getThumbnailFile(String imageId) {
        File file = getExternalFile("thumbnail");
        if (file != null && (file.mkdirs() || file.isDirectory())) {
            file = getExternalFile("thumbnail" + File.separator + imageId);
        } else {
            file = null;
        }
        return file;
    }

    /**
     * Only builds a path below getExternalFilesDir(null) without creating anything; null when
     * storage is unavailable.
     */
    public File getExternalFile(String fileName) {
        File file = null;
        assert fileName != null;
        if (isAvailable()) {
            file = new File(context.getExternalFilesDir(null), fileName);
        }
        return file;
    }

    @SuppressLint("SimpleDateFormat")
    public File createImageFile() {
        File imageFile = null;
        if (isAvailable()) {
            // Milliseconds keep names made within one second apart, and createTempFile adds its
            // own digits between prefix and suffix.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
            String imageFileName = "JPEG_" + timestamp + "_";
            // The file goes to the public Pictures folder, not the app folder; errors are only
            // logged and leave the result null.
            File storageDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            try {
                imageFile = File.createTempFile(imageFileName, /* prefix */
                        ".jpg", /* suffix */
                        storageDir /* directory */
                );
            } catch (Exception e) {
                Log.e(TAG, "createImage - createTempFile FAILED: " + e.toString());
            }
        }

        return imageFile;
    }

    public boolean isAvailable() {
        // A read-only mount fails isMounted, so only writable storage counts as available.
        return isMounted() && isReadable();
    }

    public boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean isReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Saves the image from {@code imagePath} to external storage.
     *
     * @param imagePath The image path.
     * @return The image id of the saved file.
     * @throws IOException
     */
    public String saveImage(String imagePath) throws IOException {
        // BitmapUtils clamps the target width to the source width, so 960 only shrinks wider
        // images; the hash of the resulting JPEG bytes becomes the file name.
        byte[] bytes = BitmapUtils.toJpegBytes(imagePath, 960);
        String imageId = CryptoUtils.sha256(bytes);
        writeImageFile(imageId, bytes);
        // The thumbnail is encoded again from the original path at width 148, not from the bytes
        // above.
        writeThumbnailFile(imageId, imagePath);
        return imageId;
    }

    public void writeImageFile(String imageId, byte[] imageBytes) throws IOException {
        File imageFile = getImageFile(imageId);
        // An existing file of the same length is assumed current and kept; otherwise the bytes are
        // written.
        if (!imageFile.exists() || imageFile.length() != imageBytes.length) {
            FileIconResolver.writeFile(imageFile, imageBytes);
        }
    }

    public void writeThumbnailFile(String imageId, String imagePath) throws IOException {
        File thumbnailFile = getThumbnailFile(imageId);
        // An existing thumbnail is never rewritten.
        if (!thumbnailFile.exists()) {
            FileIconResolver.writeFile(thumbnailFile, BitmapUtils.toJpegBytes(imagePath, 148));
        }
    }

    /**
     * Copies the file from {@code filePath} to external document folder.<br/>
     *
     * @param filePath The file path.
     * @param clanId
     * @return The document file.
     * @throws IOException
     */
    public File copyToDocument(String filePath, String clanId) throws IOException {
        File srcFile = new File(filePath);
        File documentFile = getDocumentFile(clanId, srcFile.getName());
        // A document already present under that clan and name is kept and returned, even if the
        // source differs.
        if (!documentFile.exists()) {
            FileIconResolver.copyFile(srcFile, documentFile);
        }
        return documentFile;
    }

    /**
     * Returns null when storage is unavailable; ImageLoader.init then builds its cache without a
     * disk folder.
     */
    public File getHeadImageDir() {
        return getOrCreateDir(DIR_HEAD_IMAGE);
    }
}
