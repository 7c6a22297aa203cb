package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ellerio.xiaokanban.R;

class DeadlineOptionAdapter extends ArrayAdapter<DeadlineOption> {
    DeadlineOption selected;

    public DeadlineOptionAdapter(Context context, DeadlineOption[] resource, DeadlineOption selected) {
        // getView inflates item_text_selection itself, so the layout id passed up is 0.
        super(context, 0, resource);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeadlineOptionViewHolder vh;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_text_selection, parent, false);
            vh = new DeadlineOptionViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (DeadlineOptionViewHolder) convertView.getTag();
        }

        // A recycled row gets its text and its mark reset here. Only the option equal to the
        // current selection is marked; DeadlineItemClickListener keeps it in step with each tap.
        // A null option leaves the row as it was.
        DeadlineOption option = getItem(position);
        if (option != null) {
            vh.bindOption(option);
            vh.setSelectedState(option.equals(selected));
        }

        return convertView;
    }
}
