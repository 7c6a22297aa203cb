/*
 * Orders categories ascending by getPosition for the sort in GroupBuilder.setCategories; equal
 * positions return 0, which Collections.sort, being stable, leaves in input order.
 */
package com.ellerio.xiaokanban.model;

import java.util.Comparator;

class CategoryOrderComparator implements Comparator<Category> {

    final GroupBuilder owner;

    CategoryOrderComparator(GroupBuilder builder) {
        owner = builder;
    }

    public int compare(Category category, Category category2) {
        return this.compareByIndex(category, category2);
    }

    /**
     * Uses explicit comparisons, e.g. positions 3 and 7 give -1 and 7 and 3 give 1.
     */
    public int compareByIndex(Category category, Category category2) {
        int order1 = category.getPosition();
        int order2 = category2.getPosition();
        if (order1 < order2) {
            return -1;
        } else if (order1 > order2) {
            return 1;
        }

        return 0;
    }
}
