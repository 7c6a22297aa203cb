package com.ellerio.xiaokanban.views;

public interface OnDeadlineListener {
    /**
     * datetime is the picked moment in milliseconds.
     */
    void onDeadlineSet(Object view, long datetime);
}
