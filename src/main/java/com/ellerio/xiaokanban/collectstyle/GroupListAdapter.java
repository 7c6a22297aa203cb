/*
 * Shows GroupListFragment's groups list as rows. Count and item lookups read the fragment's list
 * directly, so a null list shows as empty and an out-of-range position yields null. getView()
 * inflates a new row or reuses a recycled one with its GroupItemViewHolder, then fills in the
 * name, owner, cover, icon, pin marker and transparency. It relies on the fragment to inflate
 * rows, load images and fill in defaults.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.covers.Cover;
import com.ellerio.xiaokanban.covers.CoverRepository;
import com.ellerio.xiaokanban.covers.IconRepository;
import com.ellerio.xiaokanban.model.Group;

/**
 * 群组列表的适配器
 */
class GroupListAdapter extends BaseAdapter {
    final GroupListFragment fragment;

    GroupListAdapter(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.groups == null ? 0 : fragment.groups.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.groups != null && position >= 0 && position < fragment.groups.size() ? fragment.groups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an id changes whenever the groups before it change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Group group = (Group) getItem(position);

        // 复用View处理
        GroupItemViewHolder holder;
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.fragment_group_item, parent, false);
            holder = new GroupItemViewHolder(this,convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupItemViewHolder) convertView.getTag();
        }

        // 设置Adapter的item值
        holder.groupName.setText(group.getName());
        holder.creator.setText("创建者:"+group.getOwner().getDisplayName());
        // Runs before the repository lookups below, which read the group's icon URL and
        // background.
        fragment.ensureGroupDefaults(group);
        BackgroundImage iconImage = IconRepository.getInstance().getIcon(group.getIconUrl());
        Cover cover = CoverRepository.getInstance().getCover(group.getBackground());
        fragment.loadImage(cover.getImage(),holder.backgroundImage);
        fragment.loadIconImage(iconImage.getImage(),holder.icon);
        // A stick time of 0 hides the lock icon and any other value shows it; INVISIBLE keeps the
        // icon's space in the row.
        holder.lockIcon.setVisibility(group.getStickTime()==0?View.INVISIBLE:View.VISIBLE);
        // Hidden groups are listed last and dimmed.
        convertView.setAlpha(fragment.isGroupHidden(group.getId()) ? 0.4f : 1f);
        return convertView;
    }
}
