/*
 * Carries a paging cursor and a refresh flag. The no-argument form means a refresh with the cursor
 * left at 0, and the other form means loading more from the given cursor.
 */
package com.ellerio.xiaokanban.activities;

/**
 * 分页数据
 */
class PagingParams {

    /**
     * 分页游标
     */
    long cursor;
    /**
     * 是否是刷新
     */
    boolean refresh;

    /**
     * 刷新使用的构造方法
     */
    public PagingParams() {
        this.refresh = true;
    }

    /**
     * 非刷新，作为加载更多使用的构造方法
     *
     * @param cursor 分页游标
     */
    public PagingParams(long cursor) {
        this.cursor = cursor;
        this.refresh = false;
    }
}
