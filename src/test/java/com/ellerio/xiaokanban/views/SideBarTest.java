package com.ellerio.xiaokanban.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The letter index beside the member list: the touched height picks the letter the list jumps to.
 */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    @Test
    public void touchedHeightPicksEachNewLetterOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideBar sideBar = new SideBar(activity);
        sideBar.layout(0, 0, 30, 540);
        final List<String> letters = new ArrayList<>();
        sideBar.setOnTouchingLetterChangedListener(new OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                letters.add(letter);
            }
        });

        touch(sideBar, MotionEvent.ACTION_DOWN, 100);  // 100 / 540 * 27 = 5.0 -> F
        touch(sideBar, MotionEvent.ACTION_MOVE, 105);  // still F: not told again
        touch(sideBar, MotionEvent.ACTION_MOVE, 539);  // last slot -> #
        touch(sideBar, MotionEvent.ACTION_MOVE, 600);  // below the bar: ignored
        touch(sideBar, MotionEvent.ACTION_UP, 600);
        touch(sideBar, MotionEvent.ACTION_DOWN, 539);  // after release the same letter counts again

        assertEquals(Arrays.asList("F", "#", "#"), letters);
    }

    private static void touch(SideBar sideBar, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        sideBar.dispatchTouchEvent(event);
        event.recycle();
    }
}
