/*
 * Callback for style choices; the animation listeners call onBackgroundSelected and onIconSelected
 * with the tapped item once its animation ends.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.covers.Cover;

public interface OnStyleSelectListener {
    /**
     * 选中背景时的回调方法。
     *
     * @param background 选中的背景。
     */
    void onBackgroundSelected(Cover background);

    /**
     * 选中图标时的回调方法。
     *
     * @param icon 选中的图标。
     */
    void onIconSelected(BackgroundImage icon);

    /**
     * Receives an image path string rather than a Cover or BackgroundImage object.
     */
    void onBackgroundImageSet(String path);

    void onIconImageSet(String path);
}
