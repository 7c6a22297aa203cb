/*
 * Feeds Member items to MemberGridView. It inflates item_member_in_grid_view cells and binds each
 * one through a MemberViewHolder kept in the cell's tag. Each bind fills the member's data, then
 * applies the grid's current selectMode and the member's selection as reported by
 * MemberGridView.isSelected.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;

public class MemberAdapter extends ArrayAdapter<Member> {

    final MemberGridView gridView;

    public MemberAdapter(MemberGridView memberGridView, Context context, int resource) {
        super(context, resource);
        this.gridView = memberGridView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder memberViewHolder;
        View view = convertView;
        // Only fresh inflations build a holder, and recycled cells reuse the one in their tag.
        // Every cell passed back as convertView must therefore come from this method.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_member_in_grid_view, parent, false
            );
            memberViewHolder = new MemberViewHolder(this, view);
            view.setTag(memberViewHolder);
        } else {
            memberViewHolder = (MemberViewHolder) view.getTag();
        }
        Member member = getItem(position);
        // A null item leaves a recycled cell showing its previous member.
        if (member != null) {
            memberViewHolder.bind(member);
            memberViewHolder.setSelectMode(gridView.selectMode);
            memberViewHolder.setSelectedState(gridView.selectMode,
                    MemberGridView.isSelected(gridView, member));
        }
        return view;
    }
}
