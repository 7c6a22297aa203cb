/*
 * List adapter for the activity's categories, each shown as a colour block and a name; an empty
 * name shows a placeholder in a lighter colour. Tapping a row opens a rename dialog through
 * LabelEditClickListener.
 */
package com.ellerio.xiaokanban.activities;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.FileEntry;

class GroupLabelAdapter extends BaseAdapter {
    final ConfigureGroupActivity activity;

    GroupLabelAdapter(ConfigureGroupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return (null == activity.categories) ? 0 : activity.categories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null.
        return position >= activity.categories.size() ? null : activity.categories.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GroupLabelViewHolder holder = null;
        if (null == convertView) {
            view = activity.getLayoutInflater().inflate(R.layout.item_group_label, parent, false);
            holder = new GroupLabelViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (GroupLabelViewHolder) view.getTag();
        }

        FileEntry fileEntry = (FileEntry) getItem(position);
        String color = fileEntry.getColor();
        // The stored colour has no leading hash, so FF8800 becomes #FF8800 before parsing;
        // parseColor throws if the result is not a valid colour.
        holder.colorBlock.setBackgroundColor(Color.parseColor("#" + color));

        String name = fileEntry.getName();
        if (TextUtils.isEmpty(name)) {
            holder.nameText.setText(activity.getString(R.string.unnamed));
            holder.nameText.setTextColor(activity.getColorById(R.color.LightGray2));
        } else {
            holder.nameText.setText(name);
            holder.nameText.setTextColor(activity.getColorById(R.color.primary_text));
        }

        // A new listener is set on every bind, so a recycled row always carries its current name,
        // colour and position.
        view.setOnClickListener(new LabelEditClickListener(this, name, color, position));

        return view;
    }
}
