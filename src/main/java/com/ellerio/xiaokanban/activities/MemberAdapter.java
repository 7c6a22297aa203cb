/*
 * List adapter over the owner's filteredItems. Each row shows the member's name and avatar and a
 * selection mark. A section header appears on the first row of each letter group. Excluded members
 * show a notice in place of the check mark. Rows reuse their views through a MemberViewHolder2
 * stored as the view's tag.
 */
package com.ellerio.xiaokanban.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.utils.ImageLoader;

public class MemberAdapter extends BaseAdapter {
	final BaseAddMemberActivity owner;

	public MemberAdapter(BaseAddMemberActivity baseAddMemberActivity) {
		owner = baseAddMemberActivity;
	}

	@Override
	public int getCount() {
		return owner.filteredItems.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.filteredItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder2 holder = null;
		MemberItem2 item = (MemberItem2) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.item_add_member, parent, false);
			holder = new MemberViewHolder2(owner, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder2) convertView.getTag();
		}

		int section = getSectionForPosition(position);
		// The header shows only on the first row whose letter matches. With rows A, A, B, headers
		// appear on rows 0 and 2.
		if (position == getPositionForSection(section)) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(item.sectionLetter);
		} else {
			holder.catalogView.setVisibility(View.GONE);
		}

		holder.nameView.setText(item.displayName);
		// Selection is recomputed from selectedMembers on every bind, because a recycled view
		// still holds the state of its previous row.
		holder.checkView.setSelected(IdentifiableUtils.containsId(owner.selectedMembers, item.contact.getId()));
		ImageLoader.getInstance().displayMember(item.contact.getAvatarUrl(), holder.photoView);

		// 为已被过滤的成员显示提示文字
		if (IdentifiableUtils.findById(owner.excludedMembers, item.contact.getId()) != null) {
			holder.checkView.setVisibility(View.INVISIBLE);
			holder.filterNotifyView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.filterNotifyView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public int getSectionForPosition(int position) {
		// Returns the first character of the section letter as an int, so "B" gives 66, which is
		// the value getPositionForSection compares against.
		return owner.filteredItems.get(position).sectionLetter.charAt(0);
	}

	/**
	 * Scans linearly for the first row whose upper-cased letter equals section, and returns -1 if
	 * there is none. Each call costs up to the full list length.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sectionLetter = owner.filteredItems.get(i).sectionLetter;
			char firstChar = sectionLetter.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
}
