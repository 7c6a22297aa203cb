/*
 * Plain holder for a list of categories; it keeps the reference it is given and returns that same
 * list.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Category;

import java.util.List;

public class CategoryList {
    List<Category> categories;

    public CategoryList(List<Category> categories) {
        this.categories = categories;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
