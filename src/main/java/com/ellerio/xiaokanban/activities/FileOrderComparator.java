/*
 * Orders files with directories first, then by name using String.compareTo, so the order is
 * case-sensitive: a directory "z" comes before a file "a", and file "B" comes before file "a".
 */
package com.ellerio.xiaokanban.activities;

import java.io.File;
import java.util.Comparator;

class FileOrderComparator implements Comparator {

    final SelectFileActivity activity;


    FileOrderComparator(SelectFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o, Object t1) {
        return compareFiles((File) o, (File) t1);
    }

    public int compareFiles(File item1, File item2) {
        if (!item1.isDirectory() && item2.isDirectory()) {
            return 1;
        }
        else if (item1.isDirectory() && !item2.isDirectory()) {
            return -1;
        }
        else {
            return item1.getName().compareTo(item2.getName());
        }
    }

}
