/*
 * Builds a new span on each call that colors text with the user_name color resource of the given
 * context.
 */
package com.ellerio.xiaokanban.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.style.ForegroundColorSpan;

import com.ellerio.xiaokanban.R;

public class UserNameSpans {

    public static ForegroundColorSpan createUserNameSpan(Context context) {
        Resources res = context.getResources();
        return new ForegroundColorSpan(res.getColor(R.color.user_name));
    }
}
