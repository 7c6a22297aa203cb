/*
 * Background task that fills a repository's icons list from a JSON array in the app assets. Each
 * element becomes an icon with a prefixed id and image path.
 */
package com.ellerio.xiaokanban.covers;

import android.content.Context;

import com.ellerio.xiaokanban.FileIconResolver;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

class IconLoader implements Runnable {
    final IconRepository owner;
    final Context context;

    IconLoader(IconRepository owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String pictureJson = FileIconResolver.readAsset(context, "group_icon/icon.json");
            JSONArray array = new JSONArray(pictureJson);
            for (int i=0, size=array.length(); i<size; i++) {
                JSONObject obj = array.getJSONObject(i);
                String iconId = obj.optString("headimg_id");
                String image = obj.optString("image");

                String iconUsedId = "builtin://" + iconId;
                String iconUsedImage = "assets://" + "group_icon" + File.separator + image;
                BackgroundImage icon = new BackgroundImage(iconUsedId, iconUsedImage);
                owner.icons.add(icon);
            }

        } catch (Exception e) {
            // Any failure ends the loop, and the icons added before it stay in the list.
            e.printStackTrace();
        }
    }
}
