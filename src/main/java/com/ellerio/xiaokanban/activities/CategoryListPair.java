/*
 * Holds two category lists, each set once from a constructor argument and open to direct access
 * within the package.
 */
package com.ellerio.xiaokanban.activities;

import java.util.List;

import com.ellerio.xiaokanban.model.Category;

class CategoryListPair {
    List<Category> selected;
    List<Category> initial;

    public CategoryListPair(List<Category> all, List<Category> selected) {
        this.selected = all;
        this.initial = selected;
    }
}
