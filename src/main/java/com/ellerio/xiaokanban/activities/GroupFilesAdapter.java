/*
 * Shows the activity's files list in a ListView, reading count and items from
 * GroupFilesActivity.files on every call and recycling rows through a GroupFileViewHolder kept in
 * the view tag. Each row shows the file name, the size formatted by FileOpener and an icon chosen
 * by FileIconResolver from the file name.
 */
package com.ellerio.xiaokanban.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.FileInfo;
import com.ellerio.xiaokanban.utils.FileOpener;

class GroupFilesAdapter extends BaseAdapter {

    final GroupFilesActivity activity;

    GroupFilesAdapter(GroupFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.files.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null instead of an exception.
        return position >= 0 && position < activity.files.size() ? activity.files.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GroupFileViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_file_browse, parent, false);
            holder = new GroupFileViewHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupFileViewHolder) convertView.getTag();
        }

        FileInfo file = (FileInfo) getItem(position);
        // For a null item nothing is set, so a recycled row keeps the previous file's text and
        // icon.
        if (null != file) {
            holder.nameView.setText(file.getName());
            holder.sizeView.setText(FileOpener.formatFileSize(file.getSize()));
            holder.iconView.setImageResource(FileIconResolver.getIconResId(activity, file.getName(), 2L));
        }

        return convertView;
    }
}
