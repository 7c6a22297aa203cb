/*
 * Builds the pull-down header in code: an outer layout holds a container whose height starts at 0,
 * and that container holds a content area, padded 12 dp top and bottom, with a progress bar
 * centred in it. The list reveals the header by setting the container's height as the user pulls.
 * setState shows the spinner only in the refreshing state.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ellerio.xiaokanban.R;

/**
 * Pull-down header of XListView. Its visible height follows the pull; state 0 = normal,
 * 1 = ready (released now, it refreshes), 2 = refreshing (the progress bar shows).
 */
public class XListViewHeader extends LinearLayout {

    /**
     * Its layout height is the header's visible height.
     */
    private LinearLayout container;
    private ProgressBar progressBar;
    /**
     * The last state applied, which lets setState skip repeats.
     */
    private int state = 0;

    public XListViewHeader(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        container = new LinearLayout(context);
        container.setGravity(Gravity.BOTTOM);
        // Height 0 keeps the header hidden until setVisiableHeight is called.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Bottom gravity on both layouts pins the content to the lower edge, so a partly opened
        // container shows the bottom of the content first.
        setGravity(Gravity.BOTTOM);

        RelativeLayout content = new RelativeLayout(context);
        content.setId(R.id.xlistview_header_content);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        content.setPadding(0, padding, 0, padding);
        container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context);
        // INVISIBLE rather than GONE keeps the spinner's space, so the header's size does not
        // change when it appears.
        progressBar.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(progressBar, progressParams);
    }

    public void setState(int state) {
        // Setting the current state again changes nothing.
        if (state == this.state) {
            return;
        }
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights clamp to 0; for example, -15 gives a height of 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the height last set in the layout params (0 at first), not a measured height.
        return container.getLayoutParams().height;
    }
}
