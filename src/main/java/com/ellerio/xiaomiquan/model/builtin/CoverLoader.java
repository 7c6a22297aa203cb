package com.ellerio.xiaomiquan.model.builtin;

import android.content.Context;

import com.ellerio.xiaomiquan.AppUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
class CoverLoader implements Runnable {
    final CoverRepository repository;
    final Context context;

    CoverLoader(CoverRepository repository, Context context) {
        this.repository = repository;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String str = AppUtils.readAssetText(this.context, "group_cover/dark/background.json");

            JSONArray allResJSONArray = new JSONArray(str);
            int count = allResJSONArray.length();
            for (int indexRes = 0; indexRes < count; indexRes++) {
                JSONObject resJSONObject = allResJSONArray.getJSONObject(indexRes);
                // optString does not throw for an absent key, so an element lacking these fields
                // is still added rather than skipped.
                String str1 = resJSONObject.optString("cover_id");
                String str2 = resJSONObject.optString("image");
                resJSONObject.optLong("cover_text_color");

                String coverUri = "builtin://" + str1;
                String assetPath = "assets://group_cover/dark" + File.separator + str2;

                CoverEntry coverEntry = new CoverEntry(coverUri, assetPath);
                this.repository.covers.add(coverEntry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
