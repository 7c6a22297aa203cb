/*
 * Toggles a label's selection when its row is tapped. A selected label is removed; otherwise it is
 * added, and in SINGLE mode every visible row is unchecked and the selection list is cleared
 * first. After each tap the list's labelsSelectedListener receives the updated selectedLabels
 * list. That listener is called without a null check, so it must be set before rows can be tapped.
 */
package com.ellerio.xiaokanban.views;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.model.Label;

class LabelItemClickListener implements AdapterView.OnItemClickListener {

    final LabelListView listView;

    LabelItemClickListener(LabelListView inListView) {
        this.listView = inListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LabelAdapter adapter = (LabelAdapter) parent.getAdapter();
        LabelViewHolder viewHolder = (LabelViewHolder) view.getTag();

        Label clickedLabel = adapter.getItem(position);
        if (LabelListView.isSelected(this.listView, clickedLabel)) {
            // 取消选中
            deselectItem(viewHolder, clickedLabel);
        } else {
            // 选中
            selectItem(parent, viewHolder, clickedLabel);
        }

        // The same live selectedLabels list is passed on every tap, not a snapshot.
        this.listView.labelsSelectedListener.onLabelsSelected(this.listView.selectedLabels);
    }

    private void selectItem(AdapterView<?> parent, LabelViewHolder selectedVH, Label label) {
        // 如果是单选
        if (this.listView.selectMode == LabelSelectMode.SINGLE) {
            // 先把其它条目设为未选中状态
            for (int i = 0; i < parent.getChildCount(); ++i) {
                // Only rows currently attached to the list are reset here. Off-screen rows pick up
                // the cleared state from isSelected when getView binds them again.
                LabelViewHolder vh = (LabelViewHolder) parent.getChildAt(i).getTag();
                vh.setSelectedState(this.listView.selectMode, false);
            }
            // 清空所有选中的label
            this.listView.selectedLabels.clear();
        }
        // 设置当前点击项为选中状态
        selectedVH.setSelectedState(this.listView.selectMode, true);
        // 当前点击的item是选中状态
        this.listView.selectedLabels.add(label);
    }

    /**
     * In NONE or MULTIPLE mode, selectItem adds the label without clearing others. Here the label
     * is simply removed from the list.
     */
    private void deselectItem(LabelViewHolder viewHolder, Label selectLabel) {
        viewHolder.setSelectedState(this.listView.selectMode, false);
        this.listView.selectedLabels.remove(selectLabel);
    }
}
