/*
 * Shows, hides or toggles the soft keyboard through InputMethodManager. Each method rejects null
 * arguments with a NullPointerException named after the parameter.
 */
package com.ellerio.xiaokanban.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import lombok.NonNull;

public class SoftInputUtil {

    /**
     * 显示或隐藏软键盘
     */
    public static void toggleSoftInput2(@NonNull Activity activity) {
        if (activity == null) throw new NullPointerException("activity");
        // toggleSoftInput shows the keyboard if hidden and hides it if shown; HIDE_NOT_ALWAYS
        // keeps it up when it was shown with SHOW_FORCED.
        getInputMethodManager(activity).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showSoftInput2(@NonNull Context context, @NonNull EditText et){
        if (context == null) throw new NullPointerException("context");
        if (et == null) throw new NullPointerException("et");
        // The view is made focusable and focused first, since the input method only attaches to
        // the focused view.
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request, so the keyboard may be hidden again by
        // the system's implicit hide rules.
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(@NonNull Activity activity) {
        if (activity == null) throw new NullPointerException("activity");
        // Hiding needs the focused view's window token; with no focused view this does nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = getInputMethodManager(activity);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private static InputMethodManager getInputMethodManager(@NonNull Activity activity) {
        if (activity == null) throw new NullPointerException("activity");
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
