package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Group;

import java.util.List;

class GroupOptionAdapter extends ArrayAdapter<Group> {
    Group selectedGroup;

    public GroupOptionAdapter(Context context, List<Group> resource, Group selectedGroup) {
        // getView inflates item_text_selection itself, so the layout id passed up is 0.
        super(context, 0, resource);
        this.selectedGroup = selectedGroup;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupOptionViewHolder vh;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_text_selection, parent, false);
            vh = new GroupOptionViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (GroupOptionViewHolder) convertView.getTag();
        }

        // A recycled row gets its name and its mark reset here. Only the group equal to the
        // current selection is marked; GroupItemClickListener3 keeps it in step with each tap.
        // A null group leaves the row as it was.
        Group group = getItem(position);
        if (group != null) {
            vh.bindGroup(group);
            vh.setSelectedState(group.equals(selectedGroup));
        }

        return convertView;
    }
}
