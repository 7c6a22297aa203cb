/*
 * Receives the whole list of chosen categories after each click changes it.
 */
package com.ellerio.xiaokanban.views;

import com.ellerio.xiaokanban.model.Category;

import java.util.List;

public interface CategoryListener {
    void onCategoriesChanged(List<Category> categories);
}
