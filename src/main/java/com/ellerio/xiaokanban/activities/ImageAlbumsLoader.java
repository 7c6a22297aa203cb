/*
 * Runnable that scans the external image store for JPEG and PNG files, newest modified first. It
 * groups non-empty files by parent folder into the activity's albums map, appending file names in
 * query order. It always sends message 1 to the activity's handler, including when the query
 * returns null.
 */
package com.ellerio.xiaokanban.activities;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

class ImageAlbumsLoader implements Runnable {
    final ImageAlbumsActivity activity;

    ImageAlbumsLoader(ImageAlbumsActivity imageAlbumsActivity) {
        this.activity = imageAlbumsActivity;
    }

    public void run() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // A null projection fetches every column; the _data column is read below to get the file
        // path.
        Cursor query = activity.getContentResolver().query(uri, null, "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png", "image/jpg"}, "date_modified desc");
        if (query == null) {
            this.activity.handler.sendEmptyMessage(1);
            return;
        }
        while (query.moveToNext()) {
            String string = query.getString(query.getColumnIndex("_data"));
            File file = new File(string);
            String absolutePath = file.getParentFile().getAbsolutePath();
            String name = file.getName();
            // File.length() is 0 for empty or missing files, so those are skipped; a folder
            // appears only after it has one non-empty image.
            if (file.length() > 0) {
                if (this.activity.albums.containsKey(absolutePath)) {
                    ((ArrayList) this.activity.albums.get(absolutePath)).add(name);
                } else {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(name);
                    this.activity.albums.put(absolutePath, arrayList);
                }
            }
        }
        query.close();
        this.activity.handler.sendEmptyMessage(1);
    }
}
