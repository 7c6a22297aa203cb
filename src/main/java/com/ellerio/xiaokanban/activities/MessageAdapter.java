/*
 * Supplies message records to a list, reusing each row's MessageViewHolder through the view tag.
 * Filling a row is left to MessageActivity.bindMessage, so this class only finds the record and
 * the holder. A null list counts as empty.
 */
package com.ellerio.xiaokanban.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.records.BaseRecord;

import java.util.List;

class MessageAdapter extends BaseAdapter {
    final MessageActivity activity;
    List<BaseRecord> items;

    public MessageAdapter(MessageActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list, or any position outside the list, yields null instead of an exception.
        if (items == null || position < 0 || position >= items.size())
            return null;

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_message,
                    parent, false);
            holder = new MessageViewHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        BaseRecord record = (BaseRecord) getItem(position);
        activity.bindMessage(holder, record);
        return convertView;
    }
}
