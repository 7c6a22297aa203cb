/*
 * Caches the child views of one add-member row. They are found once by id when the row is
 * inflated, so MemberAdapter can rebind without looking them up again.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

class MemberViewHolder2 {
	public TextView catalogView;
	final BaseAddMemberActivity owner;
	public ImageView checkView;
	public TextView filterNotifyView;
	public TextView nameView;
	public ImageView photoView;

	MemberViewHolder2(BaseAddMemberActivity owner, View view) {
		this.owner = owner;

		nameView = (TextView) view.findViewById(R.id.tv_name);
		catalogView = (TextView) view.findViewById(R.id.tv_catalog);
		photoView = (ImageView) view.findViewById(R.id.iv_photo);
		checkView = (ImageView) view.findViewById(R.id.iv_check);
		filterNotifyView = (TextView) view.findViewById(R.id.tv_filter_notify);
		// The notice text is copied from owner.filterText when the holder is built, so existing
		// holders keep that text.
		filterNotifyView.setText(owner.filterText);
	}
}
