/*
 * Fills the group grid: each tile shows the group's cover image, name and creator, and a delete
 * button that quits the group through GroupItemClickListener2. Views are recycled with a
 * GroupViewHolder kept in the view's tag. The delete button carries its row position in its own
 * tag, so one shared listener can find the group.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.adapters.SimpleListAdapter;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.covers.Cover;
import com.ellerio.xiaokanban.covers.CoverRepository;
import com.ellerio.xiaokanban.utils.ImageLoader;

class GroupListAdapter extends SimpleListAdapter {

    final MyGroupsActivity activity;

    private View.OnClickListener itemClickListener = new GroupItemClickListener2(this);

    public GroupListAdapter(MyGroupsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_group_basic_info, parent, false);
            holder = new GroupViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        Group group = getItemAt(position);
        // Binding is skipped for a null item, so the returned view stays as inflated or as last
        // bound.
        if (group != null) {
            bindIcon(holder, group);
            bindDeleteButton(holder, position);
            bindName(holder, group);
            bindCreator(holder, group);
        }

        return convertView;
    }

    public void setAllDeleteButtonsVisible(boolean visible) {
        // Only the grid's current child views change here; rows bound later take their visibility
        // from activity.hasGroups in bindDeleteButton.
        for (int i = 0; i < activity.groupGrid.getChildCount(); i++) {
            View child = activity.groupGrid.getChildAt(i);
            if (child != null) {
                GroupViewHolder holder = (GroupViewHolder) child.getTag();
                holder.deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void bindIcon(GroupViewHolder holder, Group group) {
        // The cover is looked up by the group's background value and shown through the placeholder
        // loader.
        Cover cover = CoverRepository.getInstance().getCover(group.getBackground());
        ImageLoader.getInstance().displayPlaceholder(cover.getImage(), holder.backgroundView);
    }

    private void bindDeleteButton(GroupViewHolder holder, int position) {
        holder.deleteButton.setVisibility(activity.hasGroups ? View.VISIBLE : View.GONE);
        holder.deleteButton.setOnClickListener(itemClickListener);
        holder.deleteButton.setTag(Integer.valueOf(position));
    }

    private void bindName(GroupViewHolder holder, Group group) {
        holder.nameView.setText(group.getName());
    }

    private void bindCreator(GroupViewHolder holder, Group group) {
        Member creator = group.getOwner();
        // An owner of null shows "?" as the creator name.
        String text = String.format("创建人：%s", creator == null ? "?" :
                creator.getDisplayName());
        holder.descriptionView.setText(text);
    }
}
