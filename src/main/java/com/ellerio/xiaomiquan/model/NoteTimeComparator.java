/*
 * Orders notes by create time, earliest first; both arguments are cast to Note.
 */
package com.ellerio.xiaomiquan.model;

import java.util.Comparator;

class NoteTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByCreateTime((Note) o1, (Note) o2);
    }

    public int compareByCreateTime(Note note1, Note note2) {
        long time1 = note1.getCreateTime(), time2 = note2.getCreateTime();
        // Compares the times instead of subtracting them, so times far apart cannot overflow the
        // int result.
        return time1 > time2 ? 1 : (time1 < time2 ? -1 : 0);
    }
}
