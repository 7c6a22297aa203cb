/*
 * Holds the builtin cover items in a static instance that init creates. init replaces any earlier
 * instance and starts CoverLoader on a new thread to fill covers, then returns true at once,
 * before loading finishes. Iteration reads the covers list through CoverIterator.
 */
package com.ellerio.xiaomiquan.model.builtin;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class CoverRepository implements Iterable<BuiltinItem> {
    private static CoverRepository instance;
    /**
     * Package-private so that CoverLoader can append to it and CoverIterator can read it directly.
     */
    List<BuiltinItem> covers = new ArrayList<>();
    private List<BuiltinItem> pendingCovers = new ArrayList<>();
    private PlaceholderCover sentinel = new PlaceholderCover();

    private CoverRepository() {
    }

    public static boolean init(Context context) {
        instance = new CoverRepository();
        instance.loadCovers(context);

        return true;
    }

    @Override
    public Iterator<BuiltinItem> iterator() {
        return new CoverIterator(this);
    }

    //<editor-fold desc="Loading Resources">

    private void loadCovers(Context context) {
        new Thread(new CoverLoader(this, context)).start();
    }
    //</editor-fold>
}
