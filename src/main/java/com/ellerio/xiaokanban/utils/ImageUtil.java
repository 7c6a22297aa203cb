/*
 * Starts camera and crop activities for a result. takePhoto and takePhotoForFragment ask the
 * camera app to write a full photo into the given file; they show a toast instead when no camera
 * app resolves or the file is null. cropImage asks for a crop of an image URI at a fixed output
 * size, written back to that same URI. The caller's request code comes back in onActivityResult of
 * the activity or, for the fragment variant, of the fragment.
 */
package com.ellerio.xiaokanban.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ellerio.xiaokanban.R;

import java.io.File;

public class ImageUtil {
    public static void takePhoto(Activity activity, File imageFile, int requestCodeTakePhoto) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager pm = activity.getPackageManager();

        // Checked before the file, so a missing camera app is reported even when the file is also
        // null.
        if (intent.resolveActivity(pm) == null) {
            Toast.makeText(activity, R.string.no_camera, Toast.LENGTH_LONG).show();
            return;
        }

        if (imageFile == null) {
            Toast.makeText(activity, R.string.cannot_take_photo, Toast.LENGTH_LONG).show();
            return;
        }

        // With EXTRA_OUTPUT set, the camera writes the full image to the file instead of returning
        // a small thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        activity.startActivityForResult(intent, requestCodeTakePhoto);
    }

    public static void cropImage(Activity activity, Uri imageUri, int requestCodeCropImage, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        if (outputX == outputY) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        } else {
            // The aspect ratio is reduced by MathUtils.gcd; for example, 640x480 with a divisor of
            // 160 gives 4:3.
            int gcd = MathUtils.gcd(outputX, outputY);
            intent.putExtra("aspectX", outputX / gcd);
            intent.putExtra("aspectY", outputY / gcd);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // With return-data false and EXTRA_OUTPUT set to the source URI, the cropped JPEG replaces
        // the input file rather than coming back as a bitmap extra.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCodeCropImage);
    }

    public static void takePhotoForFragment(android.support.v4.app.Fragment fragment, File imageFile, int requestCodeTakePhoto) {
        // Unlike takePhoto, the null file is checked before the camera lookup.
        if (imageFile == null) {
            Toast.makeText(fragment.getActivity(), R.string.cannot_take_photo, Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager pm = fragment.getActivity().getPackageManager();

        if (intent.resolveActivity(pm) == null) {
            Toast.makeText(fragment.getActivity(), R.string.no_camera, Toast.LENGTH_LONG).show();
            return;
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        // Started on the fragment so the result reaches the fragment's own onActivityResult.
        fragment.startActivityForResult(intent, requestCodeTakePhoto);
    }
}
