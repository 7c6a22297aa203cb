/*
 * Builds the load-more footer entirely in code: a centred inner row, padded by 10 dp, that holds a
 * progress bar (hidden at first) and a hint text. The owning list drives it from outside. setState
 * switches the spinner and loading text, the inner row's bottom margin grows and shrinks with the
 * pull-up, and hide and show collapse and restore that row's height.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

/**
 * Load-more footer of XListView. Its bottom margin follows the pull-up; state 0 = normal,
 * 1 = ready, 2 = loading (the progress bar and the loading text show).
 */
public class XListViewFooter extends LinearLayout {

    /**
     * The inner row, not the footer itself, carries both the pull-up margin and the collapsed or
     * shown height.
     */
    private LinearLayout contentView;
    private ProgressBar progressBar;
    private TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        contentView = new LinearLayout(context);
        contentView.setGravity(Gravity.CENTER);
        // 10 dp in pixels, truncated by the cast; at density 1.5 this gives 15.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        contentView.setPadding(padding, padding, padding, padding);
        // Inside this subclass LayoutParams means LinearLayout.LayoutParams, which is the type the
        // margin and height methods later cast back to.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        contentView.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        hintView = new TextView(context);
        contentView.addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setState(int state) {
        // Only state 2 shows the spinner and loading text. States 0 and 1 both hide the spinner
        // and clear the hint.
        if (state == 2) {
            progressBar.setVisibility(View.VISIBLE);
            hintView.setText(R.string.loading);
        } else {
            progressBar.setVisibility(View.GONE);
            hintView.setText(null);
        }
    }

    public void setBottomMargin(int height) {
        // A negative height is dropped, so the margin keeps its last value instead of clamping to
        // zero.
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * hide footer when disable pull load more
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Height 0 collapses the inner row but leaves its bottom margin untouched.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * show footer
     */
    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // WRAP_CONTENT undoes hide, letting the row size itself to the spinner and hint again.
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    /**
     * Back to the normal look, e.g. once nothing is left to load.
     */
    public void update() {
        setState(0);
    }
}
