/*
 * Collects settings and entries for a MenuPopupWindow and creates it in build; entries keep the
 * order of addItem calls. -1 is the unset marker for width, text color and icons. MenuPopupWindow
 * turns an unset width into 190 dp and skips unset colors and icons.
 */
package com.ellerio.xiaokanban.popup;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class OptionMenuBuilder {
    Activity activity;
    List<MenuEntry> items = new ArrayList<>();
    OnMenuSelectListener listener;
    int backgroundRes;
    /**
     * -1 means unset; a width given to setWidth is in dp.
     */
    int width = -1;

    public OptionMenuBuilder(Activity activity, int backgroundRes) {
        this.activity = activity;
        this.backgroundRes = backgroundRes;
    }

    public OptionMenuBuilder setListener(OnMenuSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public OptionMenuBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public OptionMenuBuilder addItem(String title, Object tag, int textColor) {
        // Text-only entry: both icon ids are passed as -1.
        return addItem(title, tag, textColor, -1, -1);
    }

    public  OptionMenuBuilder addItem(String title, Object tag, int textColor, int leftIcon, int rightIcon) {
        MenuEntry entry = new MenuEntry(title, tag, textColor, leftIcon, rightIcon);
        this.items.add(entry);
        return this;
    }

    public MenuPopupWindow build() {
        return new MenuPopupWindow(activity, items, listener, backgroundRes, width);
    }

}
