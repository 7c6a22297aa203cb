/*
 * A ListView of categories configured from XML. init reads a click mode attribute, installs a
 * CategoryAdapter built with this view, and adds an item click listener unless the mode is NONE.
 * updateCategories replaces the adapter's items and, when given one, the stored full category
 * list.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryListView extends ListView {
    /**
     * Package-private, like listener and categories, so classes in this package can read them.
     */
    CategoryClickMode clickMode;
    CategoryListener listener;

    private CategoryAdapter adapter;

    /**
     * Holds the full list passed to updateCategories. It is kept separately from the items shown
     * by the adapter.
     */
    List<Category> categories = new ArrayList<>();

    public CategoryListView(Context context) {
        super(context);
        init(context, null);
    }

    public CategoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CategoryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void updateCategories(List<Category> categoryList, List<Category> allCategoryList) {
        // A null full list keeps the previously stored one, while the displayed items are still
        // replaced.
        if (allCategoryList != null) {
            this.categories.clear();
            this.categories.addAll(allCategoryList);
        }
        adapter.clear();
        adapter.addAll(categoryList);
        adapter.notifyDataSetChanged();
    }

    public void setListener(CategoryListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        // 读取自定义属性
        this.clickMode = readClickMode(context, attrs);
        // 设置ListView适配器
        this.adapter = createAdapter(context);
        setAdapter(adapter);
        // 设置点击监听器
        if (this.clickMode != CategoryClickMode.NONE) {
            // The click mode is read once at construction, so the listener is either installed or
            // absent for the view's lifetime.
            setOnItemClickListener(new CategoryItemClickListener(CategoryListView.this));
        }
    }

    private CategoryClickMode readClickMode(Context context, AttributeSet attrs) {
        CategoryClickMode result = CategoryClickMode.NONE;
        if (attrs == null) {
            return result;
        }
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CategoryListView,
                0, 0
        );
        if (ta.hasValue(0)) {
            // Index 0 is the first attribute of the CategoryListView styleable.
            result = CategoryClickMode.fromValue(ta.getInt(
                    0, CategoryClickMode.NONE.value
            ));
        }
        ta.recycle();
        return result;
    }

    private CategoryAdapter createAdapter(Context context) {
        return new CategoryAdapter(CategoryListView.this, context, 0);
    }
}
