/*
 * Holds the builtin icons in a static instance that init creates. init replaces any earlier
 * instance and starts IconLoader on a new thread, then returns true before loading finishes, so
 * the list may still be filling when it is read. Iteration goes through IconIterator over the
 * icons list.
 */
package com.ellerio.xiaomiquan.model.builtin;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class IconRepository implements Iterable<IconEntry> {
    private static IconRepository instance;
    /**
     * Package-private so that IconLoader can append to it and IconIterator can read it directly.
     */
    List<IconEntry> icons = new ArrayList<>();
    private List<IconEntry> pendingIcons = new ArrayList<>();
    private DefaultIcon sentinel = new DefaultIcon();

    private IconRepository() {
    }

    public static boolean init(Context context) {
        instance = new IconRepository();
        instance.loadIcons(context);

        return true;
    }

    @Override
    public Iterator<IconEntry> iterator() {
        return new IconIterator(this);
    }

    //<editor-fold desc="Loading Resources">

    private void loadIcons(Context context) {
        new Thread(new IconLoader(this, context)).start();
    }
    //</editor-fold>
}
