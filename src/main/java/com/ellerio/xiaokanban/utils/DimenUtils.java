package com.ellerio.xiaokanban.utils;

import android.content.Context;

public class DimenUtils {

    /**
     * Converts dp to pixels with the screen density, rounded to the nearest pixel. Negative values
     * stay negative.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
