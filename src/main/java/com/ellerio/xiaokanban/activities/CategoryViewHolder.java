/*
 * Holds the text view of one category cell, so CategoryGridAdapter looks it up once per inflated
 * view.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

public class CategoryViewHolder {
    final CategoryGridAdapter adapter;
    TextView categoryText;

    CategoryViewHolder(CategoryGridAdapter adapter, View view) {
        this.adapter = adapter;
        categoryText = (TextView) view.findViewById(R.id.tv_category);
    }
}
