package com.ellerio.xiaokanban.utils;

import android.view.View;
import android.widget.ImageView;

import com.c.a.b.g_2;

/**
 * Calls g_2.a().a on the view before the inherited handling. Every view passed in must be an
 * ImageView, or the cast fails.
 */
final class ResetImageListener extends com.c.a.b.f.c {
    @Override
    public void a(String imageUri, View view,
                  com.c.a.b.a.b loadedBitmap) {
        g_2.a().a((ImageView)view);
        super.a(imageUri, view, loadedBitmap);
    }
}
