/*
 * Process-wide cover registry. init creates the single instance and starts a thread that loads the
 * built-in covers. getCover turns a string into a built-in cover, a URL cover made on demand, or
 * the default cover. Lookups search the loaded list first, then the covers made from URLs. Loading
 * runs in the background, so the list can be empty or partial right after init returns.
 */
package com.ellerio.xiaokanban.covers;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoverRepository implements Iterable<Cover> {
    /**
     * Null until init runs; each init call replaces it with a new, empty repository.
     */
    private static CoverRepository instance;

    /**
     * The loader thread appends here while other threads read; a copy-on-write list lets both
     * proceed without locking.
     */
    List<Cover> covers = new CopyOnWriteArrayList<Cover>();

    /**
     * Covers built from URLs by resolveCover, kept so that repeated lookups of one URL return the
     * same instance.
     */
    private List<Cover> userCovers = new ArrayList<Cover>();

    private DefaultCover defaultCover = new DefaultCover();

    private CoverRepository() {
    }

    /**
     * @return 总是 true，封面在后台线程中加载
     */
    public static boolean init(Context context) {
        instance = new CoverRepository();

        instance.loadCovers(context);

        return true;
    }

    public static CoverRepository getInstance() {
        return instance;
    }

    @Override
    public Iterator<Cover> iterator() {
        return new CoverIterator(this);
    }

    public Cover getDefaultCover() {
        return defaultCover;
    }

    private Cover findCover(String cover) {
        Iterator<Cover> iterator = iterator();
        Cover coverDistinct;
        while (iterator.hasNext()) {
            coverDistinct = iterator.next();
            if (matchesCover(cover, coverDistinct)) {
                return coverDistinct;
            }
        }

        iterator = userCovers.iterator();
        while (iterator.hasNext()) {
            coverDistinct = iterator.next();
            if (matchesCover(cover, coverDistinct)) {
                return coverDistinct;
            }
        }

        return null;
    }

    private boolean matchesCover(String cover, Cover coverDistinct) {
        // The input must be non-null whenever either list has entries, because it is the receiver
        // of equals.
        return cover.equals(coverDistinct.getId()) || cover.equals(coverDistinct.getImage());
    }

    public Cover getCover(String cover) {
        Cover result = findCover(cover);
        if (result == null) {
            result = resolveCover(cover);
            if (result == null) {
                result = getDefaultCover();
            }
        }

        return result;
    }

    private Cover resolveCover(String cover) {
        Cover result = null;
        boolean isEmpty = TextUtils.isEmpty(cover);
        if (!isEmpty) {
            if (cover.contains("builtin")) {
                String coverId = stripExtension(cover);
                result = findCover(coverId);
            } else if (cover.contains("http")) {
                result = new UrlCover(cover, cover);
                userCovers.add(result);
            }
        }

        return result;
    }

    private String stripExtension(String coverId) {
        /*
        除去图片后缀, 例如: xxx.png
         */
        if (coverId.contains(".png")) {
            // Removes every occurrence; ".jpg" is checked only when no ".png" is present.
            coverId = coverId.replace(".png", "");
        } else if (coverId.contains(".jpg")) {
            coverId = coverId.replace(".jpg", "");
        }

        return coverId;
    }

    private void loadCovers(Context context) {
        new Thread(new CoverLoader(this, context)).start();
    }

    public Cover randomCover() {
        // nextInt needs a positive bound, so this throws while covers is still empty.
        int index = new Random().nextInt(covers.size());
        return covers.get(index);
    }
}
