/*
 * Draws the file activity's entries, each a map of file fields, as list rows. A row shows its icon
 * and name, its size when one is given, and a checkbox that is ticked when its path is in the
 * activity's selected paths. Count and items read the live entries list, so changes there show on
 * the next redraw.
 */
package com.ellerio.xiaokanban.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.R;

import java.util.Map;

class FileListAdapter extends BaseAdapter {

    final SelectFileActivity activity;

    FileListAdapter(SelectFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.entries.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.entries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Map<String, Object> bean = activity.entries.get(i);

        FileItemViewHolder holder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_new_topic_activity_files, viewGroup, false);
            holder = new FileItemViewHolder(this, view);
            view.setTag(holder);
        }
        else {
            holder = (FileItemViewHolder) view.getTag();
        }

        // The icon value must be an int resource id for this cast.
        holder.icon.setImageResource((int) bean.get("file_icon"));

        //file_name
        holder.nameView.setText((String) bean.get("file_name"));

        //file_size
        String size = (String) bean.get("file_size");
        // An empty or missing size hides the view, so a recycled row cannot keep an earlier file's
        // size.
        if (TextUtils.isEmpty(size)) {
            holder.sizeView.setVisibility(View.GONE);
        }
        else {
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(size);
        }

        //file_type
        if (bean.get("file_type").equals(1)) {
            // Rows whose file_type is 1 get no checkbox.
            holder.checkBox.setVisibility(View.GONE);
        }
        else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The checked state is set both ways because the row view may be recycled.
            if (activity.selectedPaths.contains(bean.get("file_path").toString())) {
                holder.checkBox.setChecked(true);
            }
            else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setTag(bean.get("file_path"));
        }
        // Clicks are kept off the checkbox so a tap lands on the row, not the box.
        holder.checkBox.setClickable(false);
        holder.checkBox.setFocusable(false);

        return view;
    }

}
