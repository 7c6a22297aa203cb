/*
 * Callback receiving the index letter newly touched on the side bar.
 */
package com.ellerio.xiaokanban.views;

/**
 * 滑动触发事件 回调接口
 */
public interface OnLetterChangedListener {
    public void onLetterChanged(String letter);
}
