/*
 * Renders the members grid from the activity's memberItems list, where each item is a member, an
 * invite cell or a remove cell. The mode field switches between normal display and an edit
 * display. In edit mode the action cells are hidden and removable members show a remove button.
 * MembersItemClickListener and MembersTouchListener change the mode and then ask for a redraw.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.utils.ImageLoader;

class MembersAdapter extends BaseAdapter {
    final MembersActivity activity;
    /**
     * Stays NORMAL until the remove cell is tapped.
     */
    MembersMode mode = MembersMode.NORMAL;

    MembersAdapter(MembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.memberItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.memberItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_group_members, parent, false);
            holder = new MemberViewHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        MemberItem item = (MemberItem) getItem(position);
        // Action cells show their word in place of a name, so no recycled member's name stays.
        String nickname = "";
        boolean showRemoveButton = false;

        if (item.type == MemberItemType.MEMBER) {
            Member m = item.member;
            nickname = m.getDisplayName();
            ImageLoader.getInstance().displayMember(m.getAvatarUrl(), holder.avatar);

            // The member rides on the button's tag so that the button's click handler knows which
            // member to remove.
            holder.removeButton.setTag(m);
            if (mode == MembersMode.EDIT) {
                int myRole = activity.getMemberRole(AccountManager.getCurrentUser().getId());
                // Only a strictly higher role may remove: a role of 2 against a member's 1 shows
                // the button, while equal roles do not.
                showRemoveButton = myRole > activity.getMemberRole(m.getId());
            }

        } else if (item.type == MemberItemType.ADD) {
            holder.avatar.setImageResource(R.drawable.ic_member_add);
            nickname = activity.getString(R.string.invite);
        } else {
            if (item.type == MemberItemType.REMOVE) {
                holder.avatar.setImageResource(R.drawable.ic_member_remove);
                nickname = activity.getString(R.string.remove);
            }
        }

        if (mode == MembersMode.EDIT && (item.type == MemberItemType.ADD
                || item.type == MemberItemType.REMOVE)) {
            // The action cells stay in the grid but are not drawn while editing.
            convertView.setVisibility(View.INVISIBLE);
        } else {
            // This is set explicitly because a recycled view may still be invisible from an
            // earlier edit-mode bind.
            convertView.setVisibility(View.VISIBLE);
        }

        holder.nickname.setText(nickname);
        // The button is hidden by default and in normal mode, which also clears any button left
        // visible on a recycled view.
        holder.removeButton.setVisibility(showRemoveButton ? View.VISIBLE : View.GONE);

        return convertView;
    }
}
