/*
 * Toggles a member's selection when its grid cell is tapped. A selected member is removed;
 * otherwise it is added, and in SINGLE mode all visible cells are unchecked and the list is
 * cleared first. After each tap, membersSelectedListener receives the updated selectedMembers
 * list. It is called without a null check, so it must be set before cells can be tapped.
 */
package com.ellerio.xiaokanban.views;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.model.Member;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

    final MemberGridView gridView;

    MemberItemClickListener(MemberGridView inGridView) {
        this.gridView = inGridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MemberAdapter adapter = (MemberAdapter) parent.getAdapter();
        MemberViewHolder viewHolder = (MemberViewHolder) view.getTag();

        Member clickedMember = adapter.getItem(position);
        if (MemberGridView.isSelected(this.gridView, clickedMember)) {
            // 取消选中
            deselectItem(viewHolder, clickedMember);
        } else {
            // 选中
            selectItem(parent, viewHolder, clickedMember);
        }

        // The same live selectedMembers list is passed on every tap, not a copy.
        this.gridView.membersSelectedListener.onMembersSelected(this.gridView.selectedMembers);
    }

    private void selectItem(AdapterView<?> parent, MemberViewHolder selectedVH, Member member) {
        // 如果是单选
        if (this.gridView.selectMode == MemberSelectMode.SINGLE) {
            // 先把其它条目设为未选中状态
            for (int i = 0; i < parent.getChildCount(); ++i) {
                // Only cells currently attached to the grid are reset here. Off-screen cells pick
                // up the cleared state from isSelected when getView binds them again.
                MemberViewHolder vh = (MemberViewHolder) parent.getChildAt(i).getTag();
                vh.setSelectedState(this.gridView.selectMode, false);
            }
            // 清空所有选中的member
            this.gridView.selectedMembers.clear();
        }
        // 设置当前点击项为选中状态
        selectedVH.setSelectedState(this.gridView.selectMode, true);
        // 当前点击的item是选中状态
        this.gridView.selectedMembers.add(member);
    }

    /**
     * In NONE or MULTIPLE mode, selectItem adds the member without clearing others. Here the
     * member is simply removed from the list.
     */
    private void deselectItem(MemberViewHolder viewHolder, Member selectMember) {
        viewHolder.setSelectedState(this.gridView.selectMode, false);
        this.gridView.selectedMembers.remove(selectMember);
    }
}
