/*
 * Builds a two-page pager for the style screen: page 0 is a four-column grid of circular icons and
 * page 1 a two-column grid of background covers. instantiateItem creates each page on demand,
 * fills a new adapter from the icon or cover repository and adds the page to the container. The
 * page view is also the key object, which isViewFromObject compares by identity and destroyItem
 * removes. Titles are read from string resources once, in page order.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.covers.Cover;
import com.ellerio.xiaokanban.covers.CoverRepository;
import com.ellerio.xiaokanban.covers.IconRepository;
import com.ellerio.xiaokanban.utils.DimenUtils;

/**
 * 包含“图标、背景”两页的适配器。
 */
class GroupStylePagerAdapter extends android.support.v4.view.PagerAdapter {
    /**
     * Its Activity is the context for both pages and it is handed on to both grid adapters.
     */
    final CollectGroupStyleFragment fragment;

    private final String[] titles;

    GroupStylePagerAdapter(CollectGroupStyleFragment fragment) {
        this.fragment = fragment;
        // Index 0 holds the icon title and index 1 the background title, matching the positions
        // handled in instantiateItem.
        this.titles = new String[]{
                fragment.getString(R.string.group_icon),
                fragment.getString(R.string.group_background)
        };
    }

    @Override
    public int getCount() {
        // “图标、背景”两页
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the added page view itself as
        // the key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView;
        switch (position) {
            case 0:
                pageView = createIconPage();
                break;
            case 1:
                pageView = createBackgroundPage();
                break;
            default:
                // Positions other than 0 and 1 get no page and nothing is added; getCount keeps
                // the pager from asking for them.
                return null;
        }

        // The page fills the pager in both directions.
        container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 are valid; any other value throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    /**
     * 生成“图标”页面视图。
     */
    private View createIconPage() {
        android.support.v4.app.FragmentActivity context = fragment.getActivity();

        // 15 dp top and bottom, 6 dp left and right, converted to pixels for this device.
        int verticalPadding = DimenUtils.dpToPx(context, 15.0F);
        int horizontalPadding = DimenUtils.dpToPx(context, 6.0F);
        GridView gridView = new GridView(context);
        gridView.setAdapter(createIconAdapter());
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(DimenUtils.dpToPx(context, 15.0F));
        gridView.setPadding(horizontalPadding,
                verticalPadding, horizontalPadding, verticalPadding);
        // With clipping off, cells scroll into the padding area instead of being cut at its edge.
        gridView.setClipToPadding(false);
        // The scroll bar is drawn over the padding instead of taking space inside it.
        gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        return gridView;
    }

    /**
     * 生成“背景”页面视图。
     */
    private View createBackgroundPage() {
        int padding = DimenUtils.dpToPx(fragment.getActivity(), 5.0F);
        GridView gridView = new GridView(fragment.getActivity());
        gridView.setAdapter(createBackgroundAdapter());
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(2);
        gridView.setVerticalSpacing(DimenUtils.dpToPx(fragment.getActivity(), 4.0F));
        gridView.setHorizontalSpacing(DimenUtils.dpToPx(fragment.getActivity(), 4.0F));
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setClipToPadding(false);
        gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        return gridView;
    }

    private IconAdapter createIconAdapter() {
        IconAdapter adapter = new IconAdapter(fragment);
        // Each time the icon page is created, a new adapter gets every entry the repository
        // yields, in its iteration order.
        for (BackgroundImage icon : IconRepository.getInstance()) {
            adapter.addItem(icon);
        }

        return adapter;
    }

    private BackgroundAdapter createBackgroundAdapter() {
        BackgroundAdapter adapter = new BackgroundAdapter(fragment);
        // Like the icon page, the background page rebuilds its adapter from every cover the
        // repository yields.
        for (Cover background : CoverRepository.getInstance()) {
            adapter.addItem(background);
        }

        return adapter;
    }
}
