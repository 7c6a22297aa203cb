/*
 * Shows a row of coloured label chips that scrolls sideways when wider than the view. Every
 * constructor builds one LinearLayout container, and setLabels, clearLabels and addLabel only add
 * or remove TextView chips in it.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.utils.DimenUtils;

import java.util.List;

/**
 * 以水平滚动的方式展示一组标签。
 */
public class LabelHorizontalScrollView extends HorizontalScrollView {
    // HorizontalScrollView allows only one direct child, so the labels go into this container.
    private LinearLayout container;

    public LabelHorizontalScrollView(Context context) {
        super(context);
        setupContainer(context);
    }

    public LabelHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupContainer(context);
    }

    public LabelHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupContainer(context);
    }

    /**
     * Replaces the shown labels. A null list leaves the row empty.
     */
    public void setLabels(List<Label> labels) {
        // Clearing first makes each call a full replacement instead of appending to the chips
        // already shown.
        clearLabels();
        if (labels != null) {
            for (Label label : labels) {
                addLabel(label);
            }
        }
    }

    public void clearLabels() {
        container.removeAllViews();
    }

    /**
     * Appends a label chip: its name in white on the label's colour (hex digits without '#').
     */
    public void addLabel(Label label) {
        TextView tagView = new TextView(getContext());
        tagView.setSingleLine();
        tagView.setText(label.getName());
        tagView.setTextColor(Color.WHITE);
        tagView.setGravity(Gravity.CENTER);
        // The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_tiny));
        tagView.setPadding(DimenUtils.dpToPx(getContext(), 5), 0, DimenUtils.dpToPx(getContext(), 5), 0);
        // The colour must be hex digits that Color.parseColor accepts after the added '#', such as
        // FF8800, or AARRGGBB with alpha; any other string makes parseColor throw
        // IllegalArgumentException.
        tagView.setBackground(new ColorDrawable(Color.parseColor("#" + label.getColor())));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One pixel on each side, so neighbouring chips stand two pixels apart.
        params.setMargins(1, 0, 1, 0);
        container.addView(tagView, params);
    }

    private void setupContainer(Context context) {
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // Width wraps the chips so the container can grow past the view and scroll; height matches
        // so CENTER_VERTICAL centres the chips in the row.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
