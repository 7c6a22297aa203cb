package com.ellerio.xiaokanban.views.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter of a DynamicGridView. It keeps its own copy of the items, each with a stable id, so the
 * grid can follow an item while it is dragged. The column count is the grid's own (numColumns).
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements GridDataSource {
    public static final int INVALID_ID = -1;

    private int nextStableId = 0;
    private final Map<Object, Integer> idMap = new IdentityHashMap<>();
    private final List<Object> items = new ArrayList<>();

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        for (Object item : items) {
            addStableId(item);
            this.items.add(item);
        }
    }

    private void addStableId(Object item) {
        idMap.put(item, nextStableId++);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final long getItemId(int position) {
        if (position < 0 || position >= items.size()) {
            return INVALID_ID;
        }
        return idMap.get(items.get(position));
    }

    public void add(Object item) {
        addStableId(item);
        items.add(item);
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == item) {
                items.remove(i);
                break;
            }
        }
        idMap.remove(item);
        notifyDataSetChanged();
    }

    /**
     * The new item takes the place, and a new id, of the one at position.
     */
    public void replace(int position, Object item) {
        idMap.remove(items.get(position));
        addStableId(item);
        items.set(position, item);
        notifyDataSetChanged();
    }

    @Override
    public void moveItem(int oldPosition, int newPosition) {
        if (newPosition < getCount()) {
            GridUtils.moveItem(items, oldPosition, newPosition);
            notifyDataSetChanged();
        }
    }
}
