/*
 * A checkable card with a bold title over a row of value texts. The view is its own click
 * listener. A click on an unchecked card checks it and plays a short fade-in whose
 * AnimationEndListener is built with this view, while setChecked changes state quietly for callers
 * such as a group that unchecks the others.
 */
package com.ellerio.xiaokanban.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerio.xiaokanban.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个模板：标题加一列取值。点击未选中的模板会选中它，选中动画结束后通知监听器。
 */
public class TemplateView extends LinearLayout implements View.OnClickListener {
    OnItemStateListener stateListener;
    /**
     * Kept alongside View's own selected state; setChecked writes both.
     */
    boolean selected;

    private TextView titleView;
    private LinearLayout valuesLayout;
    private List<String> values = new ArrayList<>();

    public TemplateView(Context context) {
        super(context);
        init(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        int padding = DimenUtils.dpToPx(context, 10);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        valuesLayout = new LinearLayout(context);
        valuesLayout.setOrientation(HORIZONTAL);
        addView(valuesLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValues(List<String> values) {
        // The given list is kept as is, not copied, so later changes to it show in getValues; null
        // becomes an empty list so getValues never returns null.
        this.values = values == null ? new ArrayList<String>() : values;
        // Removes the old value views so each call replaces them.
        valuesLayout.removeAllViews();
        int space = DimenUtils.dpToPx(getContext(), 5);
        for (String value : this.values) {
            TextView valueView = new TextView(getContext());
            valueView.setText(value);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, space, 0);
            valuesLayout.addView(valueView, params);
        }
    }

    public List<String> getValues() {
        return values;
    }

    public void setClickListener(OnItemStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setChecked(boolean checked) {
        this.selected = checked;
        // View's selected state lets drawables and colour lists show the check.
        setSelected(checked);
    }

    public boolean isChecked() {
        return selected;
    }

    @Override
    public void onClick(View v) {
        // A checked card ignores clicks, so a click can't uncheck it.
        if (!selected) {
            setChecked(true);
            // Alpha runs from 0.6 to 1 over 200 ms, a brief dim and then back to full.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0.6f, 1f);
            animator.setDuration(200);
            animator.addListener(new AnimationEndListener(this));
            animator.start();
        }
    }
}
