package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.R;

/**
 * Adapter for the column beside the category grid, with one row per entry in the activity's
 * editStates. Each row's icon and caption follow its CategoryEditState, and only EDITABLE rows get
 * a click listener that opens the label editor.
 */
class LabelActionAdapter extends BaseAdapter {
    final ConfigureGroupActivity activity;
    LabelActionAdapter(ConfigureGroupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null state list shows no rows.
        return (null == activity.editStates) ? 0 : activity.editStates.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object; getView reads each state straight from editStates.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        LabelActionViewHolder holder;
        if (null == convertView) {
            view = activity.getLayoutInflater().inflate(R.layout.item_category_right, parent, false);
            holder = new LabelActionViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (LabelActionViewHolder) view.getTag();
        }

        // A listener is created for every row and then cleared for any state other than EDITABLE,
        // so sort and remove rows ignore taps on the icon.
        View.OnClickListener listener = new LabelActionClickListener(this, position);

        // UN_EDITABLE keeps this transparent icon, which leaves the row blank.
        int actionIcon = R.drawable.ic_transparent;
        CategoryEditState state = activity.editStates.get(position);
        if (state == CategoryEditState.EDITABLE) {
            actionIcon = R.drawable.sel_edit_category;
        } else {
            listener = null;
            if (state == CategoryEditState.SORT_OR_REMOVE) {
                actionIcon = R.drawable.ic_remove_category;
            } else if (state == CategoryEditState.REMOVABLE) {
                actionIcon = R.drawable.ic_remove_category_touched;
            }
        }

        holder.editIcon.setImageResource(actionIcon);
        // Only the edit button takes clicks, so only it carries a word.
        holder.actionWord.setText(state == CategoryEditState.EDITABLE ? activity.getString(R.string.edit) : "");

        holder.editIcon.setOnClickListener(listener);

        return view;
    }
}
