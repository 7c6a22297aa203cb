package com.ellerio.xiaokanban.views;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.model.Category;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryListView listView;

    CategoryItemClickListener(CategoryListView inListView) {
        this.listView = inListView;
    }

    /**
     * Toggles the clicked category among the chosen ones (in SINGLE mode a newly chosen one
     * replaces the others) and reports the chosen list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category clicked = (Category) parent.getItemAtPosition(position);
        Category chosen = findSelected(listView, clicked);
        if (chosen != null) {
            listView.categories.remove(chosen);
        } else {
            if (listView.clickMode == CategoryClickMode.SINGLE) {
                listView.categories.clear();
            }
            listView.categories.add(clicked);
        }
        listView.invalidateViews();
        if (listView.listener != null) {
            listView.listener.onCategoriesChanged(listView.categories);
        }
    }

    /**
     * The chosen category with the same id, or null.
     */
    static Category findSelected(CategoryListView listView, Category category) {
        for (Category chosen : listView.categories) {
            if (chosen.getId() == category.getId()) {
                return chosen;
            }
        }
        return null;
    }
}
