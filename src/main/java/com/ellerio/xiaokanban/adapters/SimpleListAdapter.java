/*
 * Base list adapter over an internal list of groups. It answers count, item and id queries from
 * that list and offers a LayoutInflater for its context.
 */
package com.ellerio.xiaokanban.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.model.Group;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleListAdapter extends BaseAdapter {
    private static final String TAG = SimpleListAdapter.class.getSimpleName();
    private Context context;
    private List<Group> items = new ArrayList<>();

    public SimpleListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public Group getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when items are added or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    /**
     * addItem and clearItems only change the list; notifyDataSetChanged must still be called for a
     * bound view to redraw.
     */
    public void addItem(Group item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }
}
