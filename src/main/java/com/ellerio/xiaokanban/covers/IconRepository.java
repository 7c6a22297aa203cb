/*
 * Process-wide icon registry. init creates the single instance and starts a thread that loads the
 * built-in icons. getIcon turns a string into a built-in icon, an icon made on demand from a URL,
 * or the default icon. Lookups search the loaded list first, then the icons made from URLs.
 * Loading runs in the background, so the list can be empty or partial right after init returns.
 */
package com.ellerio.xiaokanban.covers;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class IconRepository implements Iterable<BackgroundImage> {
    /**
     * Null until init runs; each init call replaces it with a new, empty repository.
     */
    private static IconRepository instance;

    /**
     * The loader thread appends here while other threads read; a copy-on-write list lets both
     * proceed without locking.
     */
    List<BackgroundImage> icons = new CopyOnWriteArrayList<BackgroundImage>();

    /**
     * Icons built from URLs by resolveIcon, kept so that repeated lookups of one URL return the
     * same instance.
     */
    private List<BackgroundImage> userIcons = new ArrayList<BackgroundImage>();

    private DefaultIcon defaultIcon = new DefaultIcon();

    private IconRepository() {
    }

    /**
     * @return 总是 true，图标在后台线程中加载
     */
    public static boolean init(Context context) {
        instance = new IconRepository();

        instance.loadIcons(context);

        return true;
    }

    public static IconRepository getInstance() {
        return instance;
    }

    @Override
    public Iterator<BackgroundImage> iterator() {
        return new IconIterator(this);
    }

    public BackgroundImage getDefaultIcon() {
        return defaultIcon;
    }

    private BackgroundImage findIcon(String icon) {
        Iterator<BackgroundImage> iterator = iterator();
        BackgroundImage iconDistinct;
        while (iterator.hasNext()) {
            iconDistinct = iterator.next();
            if (matchesIcon(icon, iconDistinct)) {
                return iconDistinct;
            }
        }

        iterator = userIcons.iterator();
        while (iterator.hasNext()) {
            iconDistinct = iterator.next();
            if (matchesIcon(icon, iconDistinct)) {
                return iconDistinct;
            }
        }

        return null;
    }

    private boolean matchesIcon(String icon, BackgroundImage iconDistinct) {
        // The input must be non-null whenever either list has entries, because it is the receiver
        // of equals.
        return icon.equals(iconDistinct.getId()) || icon.equals(iconDistinct.getImage());
    }

    public BackgroundImage getIcon(String icon) {
        BackgroundImage result = findIcon(icon);
        if (result == null) {
            result = resolveIcon(icon);
            if (result == null) {
                result = getDefaultIcon();
            }
        }

        return result;
    }

    private BackgroundImage resolveIcon(String icon) {
        BackgroundImage result = null;
        boolean isEmpty = TextUtils.isEmpty(icon);
        if (!isEmpty) {
            if (icon.contains("builtin")) {
                String iconId = stripExtension(icon);
                result = findIcon(iconId);
            } else if (icon.contains("http")) {
                // The URL serves as both id and image, so a later findIcon with the same string
                // matches it.
                result = new BackgroundImage(icon, icon);
                userIcons.add(result);
            }
        }

        return result;
    }

    private String stripExtension(String iconId) {
        /*
        除去图片后缀, 例如: xxx.png
         */
        if (iconId.contains(".png")) {
            // Removes every occurrence; ".jpg" is checked only when no ".png" is present.
            iconId = iconId.replace(".png", "");
        } else if (iconId.contains(".jpg")) {
            iconId = iconId.replace(".jpg", "");
        }

        return iconId;
    }

    private void loadIcons(Context context) {
        new Thread(new IconLoader(this, context)).start();
    }

    public BackgroundImage randomIcon() {
        // nextInt needs a positive bound, so this throws while icons is still empty.
        int index = new Random().nextInt(icons.size());
        return icons.get(index);
    }
}
