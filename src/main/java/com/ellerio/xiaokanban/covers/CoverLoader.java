/*
 * Background task that fills a repository's covers list from a JSON array in the app assets. Each
 * element becomes a cover with a prefixed id and image path.
 */
package com.ellerio.xiaokanban.covers;

import android.content.Context;

import com.ellerio.xiaokanban.FileIconResolver;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

class CoverLoader implements Runnable {
    final CoverRepository owner;
    final Context context;

    CoverLoader(CoverRepository owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String pictureJson = FileIconResolver.readAsset(context, "group_cover/dark/background.json");
            JSONArray array = new JSONArray(pictureJson);
            Cover cover;
            for (int i=0, size=array.length(); i<size; i++) {
                JSONObject obj = array.getJSONObject(i);
                String coverId = obj.optString("cover_id");
                String image = obj.optString("image");
                obj.optLong("cover_text_color");

                String coverUsedId = "builtin://" + coverId;
                String coverUsedImage = "assets://" + "group_cover/dark" + File.separator + image;
                cover = new CoverImpl(coverUsedId, coverUsedImage);
                owner.covers.add(cover);
            }

        } catch (Exception e) {
            // Any failure ends the loop, and the covers added before it stay in the list.
            e.printStackTrace();
        }
    }
}
