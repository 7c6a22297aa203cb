/*
 * Shows category names in one horizontally scrolling row. Every constructor calls init, which
 * reads an optional gravity and divider from XML attributes and creates a horizontal LinearLayout
 * as the scroll view's child. setCategories and addCategory inflate one item view per category
 * into that container. Divider and gravity are fixed at construction, and later calls only replace
 * or append items.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Category;

import java.util.List;

/**
 * 以水平滚动的方式，展示一个品类或一些品类列表。
 */
public class CategoryHorizontalScrollView extends HorizontalScrollView {
    /**
     * The scroll view's single direct child. All item views go here, because a
     * HorizontalScrollView accepts only one child.
     */
    private LinearLayout container;

    public CategoryHorizontalScrollView(Context context) {
        super(context);
        init(context, null);
    }

    public CategoryHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CategoryHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        Drawable divider = readDivider(context, attrs);
        int gravity = readGravity(context, attrs);
        setupContainer(divider, gravity);
    }

    public void setCategories(List<Category> categories) {
        // 清空所有Child，添加新的Category
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // A null or empty list leaves the row empty after the clear above.
        if (categories == null || categories.isEmpty()) {
            return;
        }
        for (Category category : categories) {
            addCategory(category);
        }
    }

    public void addCategory(Category category) {
        if (category == null) {
            return;
        }
        // Inflating with the container as parent but attachToRoot false gives the item the
        // container's layout params. addView then appends it after any existing items.
        View categoryView = LayoutInflater.from(getContext()).inflate(R.layout.item_medium_category, container, false);
        TextView tvCategory = (TextView) categoryView.findViewById(R.id.tv_category);
        tvCategory.setText(category.getName());
        container.addView(categoryView);
    }

    private int readGravity(Context context, AttributeSet attrs) {
        int result = Gravity.CENTER;
        if (attrs == null) {
            return result;
        }
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CategoryHorizontalScrollView,
                0, 0
        );
        // Indexes 0 and 1 are positions in the CategoryHorizontalScrollView styleable array, read
        // here as gravity and in readDivider as the divider. Reordering that declaration changes
        // what each index reads.
        if (ta.hasValue(0)) {
            result = ta.getInt(0, Gravity.CENTER);
        }
        ta.recycle();
        return result;
    }

    private Drawable readDivider(Context context, AttributeSet attrs) {
        Drawable result;
        if (attrs == null) {
            // Without attributes, or without a divider attribute, the row uses the
            // divider_5dp_width drawable.
            result = getResources().getDrawable(R.drawable.divider_5dp_width);
            return result;
        }
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CategoryHorizontalScrollView,
                0, 0
        );
        if (!ta.hasValue(1)) {
            result = getResources().getDrawable(R.drawable.divider_5dp_width);
        } else {
            result = ta.getDrawable(1);
        }
        ta.recycle();
        return result;
    }

    /**
     * 准备好容器LinearLayout，用来装载品类列表。
     */
    private void setupContainer(Drawable divider, int gravity) {
        this.container = new LinearLayout(getContext());
        container.setDividerDrawable(divider);
        // SHOW_DIVIDER_MIDDLE draws the divider only between items, so a single item shows none
        // and n items show n - 1.
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        container.setGravity(gravity);
        // WRAP_CONTENT width lets the row grow wider than the scroll view so it can scroll.
        // MATCH_PARENT height fills the scroll view's height.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        this.addView(container, containerParams);
    }
}
