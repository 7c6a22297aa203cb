/*
 * Callback receiving a tapped image's index within its view together with the Image.
 */
package com.ellerio.xiaokanban.views;

import com.ellerio.xiaokanban.model.Image;

public interface OnImageClickListener {
    /**
     * 当image被点击后的回调
     *
     * @param index 用户点击的image在该view中的索引，0表示第一个image,
     *              1, 2, 3依此类推
     */
    void onImageClick(int index, Image image);
}
