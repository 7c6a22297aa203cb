package com.ellerio.xiaomiquan.model.builtin;

import android.content.Context;

import com.ellerio.xiaomiquan.AppUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
class IconLoader implements Runnable {
    final IconRepository repository;
    final Context context;

    IconLoader(IconRepository repository, Context context) {
        this.repository = repository;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String str = AppUtils.readAssetText(this.context, "group_icon/icon.json");

            JSONArray allResJSONArray = new JSONArray(str);
            int count = allResJSONArray.length();
            for (int indexRes = 0; indexRes < count; indexRes++) {
                JSONObject resJSONObject = allResJSONArray.getJSONObject(indexRes);
                // optString does not throw for an absent key, so an element lacking these fields
                // is still added.
                String str1 = resJSONObject.optString("headimg_id");
                String str2 = resJSONObject.optString("image");

                String uri = "builtin://" + str1;
                String assetPath = "assets://group_icon" + File.separator + str2;

                IconEntry iconEntry = new IconEntry(uri, assetPath);
                this.repository.icons.add(iconEntry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
