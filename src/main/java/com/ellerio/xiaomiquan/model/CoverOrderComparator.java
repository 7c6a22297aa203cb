/*
 * Orders Category objects by ascending getPosition value, with lower positions first;
 * TopicBuilder.setImages sorts its image list with it.
 */
package com.ellerio.xiaomiquan.model;

import java.util.Comparator;

class CoverOrderComparator implements Comparator {
    final TopicBuilder owner;

    CoverOrderComparator(TopicBuilder owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object left, Object right) {
        return compareItems((Category) left, (Category) right);
    }

    /**
     * Equal positions give 0, so Collections.sort, which is stable, keeps their input order;
     * positions 3 and 1 give 1.
     */
    public int compareItems(Category left, Category right) {
        int rank1 = left.getPosition();
        int rank2 = right.getPosition();

        if (rank1 < rank2) {
            return -1;
        } else if (rank1 > rank2) {
            return 1;
        } else {
            return 0;
        }
    }
}
