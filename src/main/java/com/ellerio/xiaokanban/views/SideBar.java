/*
 * Draws a vertical strip of 27 index letters and turns touches on it into letter choices.
 * dispatchTouchEvent maps the touch y to a letter index. When the index changes, it notifies the
 * OnLetterChangedListener, shows the letter in the optional hint view, and redraws with that
 * letter highlighted. Releasing or cancelling clears the highlight and hides the hint. onDraw and
 * dispatchTouchEvent share selectedIndex, where -1 means no letter is chosen.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.utils.DimenUtils;

/**
 * 右侧的字母索引view
 */
public class SideBar extends View {
    public static final String[] indexLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private OnLetterChangedListener listener;

    private TextView hintView;
    /**
     * Used by onDraw to convert the 15 dp text size to pixels. attachHintView replaces it.
     */
    private Context context;

    public SideBar(Context context) {
        super(context);
        this.context = context;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * The hint view may be left unset; touch handling checks for null before using it.
     */
    public void attachHintView(Context context, TextView hintTextView) {
        this.context = context;
        hintView = hintTextView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division. A 540 px tall view gives 20 px per letter, and letter i gets its
        // baseline at 20 times (i + 1), so '#' sits on the bottom edge. In a 550 px view the spare
        // 10 px stay empty below it.
        int singleHeight = height / 27;
        for (int i = 0; i < 27; i++) {
            paint.setColor(Color.parseColor("#333333"));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(DimenUtils.dpToPx(context, 15.0F));
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#FFFFFF"));
                paint.setFakeBoldText(true);
            }
            // Centres each letter horizontally by subtracting half its measured width from the
            // view's midpoint.
            float xpos = width / 2 - paint.measureText(indexLetters[i]) / 2;
            float ypos = singleHeight * i + singleHeight;
            canvas.drawText(indexLetters[i], xpos, ypos, paint);
            // reset clears colour, bold and text size so the highlight does not carry over to the
            // next letter. The loop sets all of them again on each pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnLetterChangedListener listener = this.listener;
        // Scales y to the letter list. For example, y 100 in a 540 px view gives (int)(100 / 540 *
        // 27) = 5, which is F. Touches at or below the bottom edge give 27 or more and are dropped
        // by the range check below.
        final int newSelectedIndex = (int) (y / getHeight() * indexLetters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only ACTION_UP and ACTION_CANCEL clear the highlight. Every other action takes
                // the default branch.
                setBackgroundResource(android.R.color.transparent);
                selectedIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                // Every other action, the first down included, shows the strip's background shape.
                setBackgroundResource(R.drawable.shape_sidebar_background);
                // The listener and hint update only when the index changes, so a finger resting on
                // one letter fires once.
                if (oldSelectedIndex != newSelectedIndex) {
                    if (newSelectedIndex >= 0 && newSelectedIndex < indexLetters.length) {
                        if (listener != null) {
                            String hintString = indexLetters[newSelectedIndex];
                            listener.onLetterChanged(hintString);
                        }
                        if (hintView != null) {
                            hintView.setText(indexLetters[newSelectedIndex]);
                            hintView.setVisibility(View.VISIBLE);
                        }
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true consumes every event, so the rest of the gesture keeps coming to this
        // view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener l) {
        listener = l;
    }

}
