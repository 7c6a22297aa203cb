package com.ellerio.xiaokanban.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Utility method about Bitmap.
 *
 */
public class BitmapUtils {

    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * 将大尺寸图片缩放为合适大小,使宽度为 targetWidth
     * 
     * @return 缩放后的 Bitmap
     */
    public static Bitmap decodeScaled(String filePath, int targetWidth) {
        // 获取要缩放的图像
        Bitmap scaledBitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight and decodes no
        // pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);
        int width = opt.outWidth;
        int height = opt.outHeight;
        // An unreadable file reports a width or height of zero or less, so null is returned.
        if (width > 0 && height > 0) {
            // Never upscales, because the target width is capped at the source width.
            if (targetWidth > width) {
                targetWidth = width;
            }
            // Keeps the aspect ratio with integer math. For example, 4000x3000 scaled to width 960
            // gives 3000 * 960 / 4000 = 720.
            int targetHeight = height * targetWidth / width;
            com.nostra13.universalimageloader.core.assist.ImageSize targetSize = new com.nostra13.universalimageloader.core.assist.ImageSize(targetWidth, targetHeight);
            String imageUri = "file://" + filePath;
            scaledBitmap = ImageLoader.getInstance().loadImageSync(imageUri, targetSize);
        }
        return scaledBitmap;
    }

    public static byte[] toJpegBytes(String filePath, int targetWidth) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap scaledBitmap = decodeScaled(filePath, targetWidth);
        // If the file cannot be decoded, scaledBitmap is null and this call throws
        // NullPointerException.
        scaledBitmap.compress(compressFormat, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        // The bitmap is recycled once encoded, so only the bytes outlive this call.
        scaledBitmap.recycle();
        return bytes;
    }

    /**
     * Reads the data of {@code bitmap} into a byte array in PNG format. The {@code bitmap} is
     * recycled automatically if the {@code recycle} is true.
     * @param bitmap
     * @param recycle Whether to recycle the {@code bitmap}.
     * @return The byte array in PNG format.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens only after compress has written the data into the stream.
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

}
