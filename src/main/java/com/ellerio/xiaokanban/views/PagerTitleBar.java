/*
 * Title strip for a ViewPager. setViewPager registers a PagerPageListener on the pager and builds
 * one TextView tab per page title into a single horizontal container; each tab is tagged with a
 * TitleTabView and clicked through a TitleClickListener. onDraw marks the tab at selectedPage as
 * selected and draws an underline under currentPosition, slid toward the next tab by
 * positionOffset. scrollToTab scrolls the strip so that a given tab is centred.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.utils.DimenUtils;

/**
 * ViewPager的标题栏：每页一个标题，点击标题切换到该页，当前页的标题高亮并带下划线，随页面滑动而滚动。
 */
public class PagerTitleBar extends HorizontalScrollView {
    Integer pendingPosition;
    ViewPager viewPager;
    /**
     * Index of the tab the underline starts from; onDraw skips drawing when it is not below the
     * tab count.
     */
    int currentPosition;
    /**
     * Share of the way toward the next tab used by onDraw; only values above 0 move the underline.
     */
    float positionOffset;
    ViewGroup tabContainer;
    /**
     * Index of the tab drawn as selected, set from the pager's current item.
     */
    int selectedPage;

    private Paint indicatorPaint;
    private int indicatorHeight;

    public PagerTitleBar(Context context) {
        super(context);
        init(context);
    }

    public PagerTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagerTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Lets onDraw run, which is where the underline is painted.
        setWillNotDraw(false);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabContainer = container;
        indicatorPaint = new Paint();
        indicatorPaint.setColor(getResources().getColor(R.color.text_link));
        indicatorHeight = DimenUtils.dpToPx(context, 2);
    }

    /**
     * Scrolls so that the tab at position, moved on by offsetPixels, stands in the middle.
     */
    static void scrollToTab(PagerTitleBar titleBar, int position, int offsetPixels) {
        if (titleBar.tabContainer.getChildCount() == 0) {
            return;
        }
        View tab = titleBar.tabContainer.getChildAt(position);
        // Example: a tab at left 300 and 100 wide in a 400-wide bar gives 300 - (400 - 100) / 2 =
        // 150, placing the tab at 150..250, centred on 200.
        int scrollX = tab.getLeft() + offsetPixels - (titleBar.getWidth() - tab.getWidth()) / 2;
        titleBar.scrollTo(scrollX, 0);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // setOnPageChangeListener keeps a single listener, so this replaces any listener set on
        // the pager earlier.
        pager.setOnPageChangeListener(new PagerPageListener(this));
        selectedPage = pager.getCurrentItem();
        currentPosition = selectedPage;
        // viewPager must be set before this call, since notifyDataSetChanged reads its adapter.
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager adapter's page titles.
     */
    public void notifyDataSetChanged() {
        tabContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = DimenUtils.dpToPx(getContext(), 12);
        // The first state set that matches wins, so the selected colour comes before the empty
        // set, which matches every state.
        ColorStateList textColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{getResources().getColor(R.color.text_link), getResources().getColor(R.color.LightGray2)});
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setSingleLine();
            tabView.setPadding(padding, 0, padding, 0);
            tabView.setTextColor(textColors);
            tabView.setTag(new TitleTabView(this, tabView, title == null ? "" : title.toString(), i));
            tabView.setOnClickListener(new TitleClickListener(this));
            // Weight 1 shares out any width left over when the tabs are narrower than the strip,
            // which fillViewport stretches to the view width.
            tabContainer.addView(tabView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        selectedPage = viewPager.getCurrentItem();
        currentPosition = selectedPage;
        positionOffset = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabContainer.getChildCount();
        // Guards against an empty strip and against a position left over from a longer adapter.
        if (tabCount == 0 || currentPosition >= tabCount) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            tabContainer.getChildAt(i).setSelected(i == selectedPage);
        }
        // The underline slides from the current tab towards the next one with the page offset.
        View tab = tabContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (positionOffset > 0f && currentPosition < tabCount - 1) {
            View next = tabContainer.getChildAt(currentPosition + 1);
            // Linear interpolation: current tab 0..100, next tab 100..220 and offset 0.5 give left
            // 50 and right 160.
            left = positionOffset * next.getLeft() + (1f - positionOffset) * left;
            right = positionOffset * next.getRight() + (1f - positionOffset) * right;
        }
        int height = getHeight();
        // The underline is indicatorHeight pixels tall along the bottom edge of the strip.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
