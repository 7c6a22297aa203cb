/*
 * Filters setPressed calls down to real changes of pressed state before telling its
 * OnToggleListener, so repeated calls with the same value stay silent.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that tells its listener whenever its pressed state changes.
 */
public class PressStateSensibleLinearLayout extends LinearLayout {
    private OnToggleListener pressStateListener;
    /**
     * Starts false, so an initial setPressed(false) reports nothing.
     */
    private boolean lastPressed;

    public PressStateSensibleLinearLayout(Context context) {
        super(context);
    }

    public PressStateSensibleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressStateSensibleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPressStateChangeListener(OnToggleListener listener) {
        this.pressStateListener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        // The super call runs first so the drawable state already shows the new press when the
        // listener hears of it.
        super.setPressed(pressed);
        if (pressed != lastPressed) {
            lastPressed = pressed;
            if (pressStateListener != null) {
                pressStateListener.onCheckedChanged(pressed);
            }
        }
    }
}
