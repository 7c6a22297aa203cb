/*
 * Shows one non-cancelable and one cancelable loading dialog in a bare Activity, presses back on
 * each, and counts onCancel calls in a shared array.
 */
package com.ellerio.xiaokanban.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Publishing shows the loading dialog; backing out of it cancels the request only when the caller
 * allowed it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void backKeyCancelsThroughTheCallbackOnlyWhenCancelable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array, so the anonymous callback can change the count.
        final int[] cancels = {0};
        ActionFinishCallback callback = new ActionFinishCallback() {
            @Override
            public void onCancel() {
                cancels[0]++;
            }
        };

        LoadingDialog locked = new LoadingDialog(activity);
        locked.setCancelListener(callback, false);
        locked.show();
        locked.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back leaves the locked dialog showing, and its callback is not called; the count is
        // checked once at the end.
        assertTrue(locked.isShowing());

        LoadingDialog open = new LoadingDialog(activity);
        open.setMessage("正在处理…");
        open.setCancelListener(callback, true);
        open.show();
        open.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(open.isShowing());
        // Only the open dialog's back press reaches the callback, so the count is 1, not 2.
        assertEquals(1, cancels[0]);
    }
}
