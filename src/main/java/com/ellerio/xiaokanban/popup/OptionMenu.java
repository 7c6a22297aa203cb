/*
 * List-style popup menu built on the platform ListPopupWindow. The constructors turn the titles,
 * and optionally icon ids, into MenuItem2 rows held by a MenuAdapter. The fluent setters return
 * this so configuration can be chained. The package-visible fields below are read by MenuAdapter
 * and MenuViewHolder whenever rows are bound. highlightItem forces a rebind by notifying the
 * adapter; setCenterText and setIndent only store their values.
 */
package com.ellerio.xiaokanban.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

/**
 * Popup menu in list style.
 */
public class OptionMenu extends ListPopupWindow {
    private Context mContext;
    private MenuAdapter mAdapter;

    /**
     * -1 matches no position, so no row is highlighted by default.
     */
    int mSelectedIndex = -1;
    /**
     * A resolved color value, not a resource id; meaningful only once mSelectedIndex is set.
     */
    int mHighlightColor;
    boolean mCenterText;
    /**
     * Left margin in pixels, applied to each title when centering is off; the default is 0.
     */
    int mIndent;


    public OptionMenu(Context context, @DrawableRes @NonNull int[] iconResIds, @NonNull String[] titles) {
        super(context);

        if (iconResIds == null) {
            throw new NullPointerException("iconResIds");
        }
        if (titles == null) {
            throw new NullPointerException("titles");
        }

        mContext = context;
        // Every icon must pair with the title at the same index. Three icons and two titles throw;
        // two empty arrays pass and yield an empty menu.
        if (iconResIds.length != titles.length) {
            throw new IllegalArgumentException("'iconResIds' and 'titles' must be same length");
        }

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setModal(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        List<MenuItem2> items = new ArrayList<>(iconResIds.length);
        for (int i = 0; i < iconResIds.length; i++) {
            items.add(new MenuItem2(iconResIds[i], titles[i]));
        }
        // getView inflates its own row layout and does not use the resource argument given here.
        mAdapter = new MenuAdapter(this, context, 0);
        mAdapter.addAll(items);
        setAdapter(mAdapter);
    }


    /**
     * Builds a title-only menu with a null icon id per row. Unlike the icon constructor, it
     * rejects an empty array.
     */
    public OptionMenu(Context context, @NonNull String[] titles) {
        super(context);

        if (titles == null) {
            throw new NullPointerException("titles");
        }

        mContext = context;
        if (titles.length == 0) {
            throw new IllegalArgumentException("'titles.length' must be greater than 0");
        }

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setModal(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        List<MenuItem2> items = new ArrayList<>(titles.length);
        for (String title : titles) {
            items.add(new MenuItem2(null, title));
        }
        mAdapter = new MenuAdapter(this, context, 0);
        mAdapter.addAll(items);
        setAdapter(mAdapter);
    }


    public OptionMenu setMenuWidth(int width) {
        setWidth(width);
        return this;
    }


    /**
     * Highlight item can make it stand out.
     *
     * @param index The position of item to highlight.
     */
    public OptionMenu highlightItem(int index, int colorResId) {
        // Negative indices are ignored, leaving any earlier highlight. An index past the last row
        // is stored but matches no row. colorResId is a color resource, resolved to a value here.
        if (index >= 0) {
            this.mSelectedIndex = index;
            this.mHighlightColor = mContext.getResources().getColor(colorResId);
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }


    public OptionMenu setMenuBackground(Drawable drawable) {
        setBackgroundDrawable(drawable);
        return this;
    }


    /**
     * Only stored; it takes effect when the list next binds its rows.
     */
    public OptionMenu setCenterText(boolean isCentering) {
        this.mCenterText = isCentering;
        return this;
    }


    /**
     * Set the start edge indent of menu item.
     */
    public OptionMenu setIndent(int indent) {
        // The value is in pixels; see mIndent.
        this.mIndent = indent;
        return this;
    }


    public OptionMenu setOffset(int horizontalOffset, int verticalOffset) {
        setHorizontalOffset(horizontalOffset);
        setVerticalOffset(verticalOffset);
        return this;
    }


    /**
     * Clicks go through the list's item click callback, not through OnMenuSelectListener.
     */
    public OptionMenu setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        setOnItemClickListener(itemClickListener);
        return this;
    }


    public OptionMenu setAnchor(View anchor) {
        setAnchorView(anchor);
        return this;
    }

}
