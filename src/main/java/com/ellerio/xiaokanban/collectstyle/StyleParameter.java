/*
 * Groups a style's name, icon and background into one mutable holder whose fields are
 * package-private. toString lists all three through each value's own toString, and prints a null
 * value as "null".
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.covers.Cover;

class StyleParameter {
    String name;
    BackgroundImage icon;
    Cover background;

    public StyleParameter(String name, BackgroundImage icon, Cover background) {
        this.name = name;
        this.icon = icon;
        this.background = background;
    }

    @Override
    public String toString() {
        return "CollectGroupStyleFragment.Parameter(mName=" + this.name + ", mIcon=" + this.icon + ", mBackground=" + this.background + ")";
    }
}
