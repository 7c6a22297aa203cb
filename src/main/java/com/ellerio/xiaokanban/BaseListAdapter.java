/*
 * Backs a BaseAdapter with a raw List: a null list counts as zero rows, items are read straight
 * from it by position, and each row's id is its position.
 */
package com.ellerio.xiaokanban;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a plain list; subclasses supply getView.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    private final List list;

    public BaseListAdapter(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
