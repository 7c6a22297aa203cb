/*
 * Feeds Label items to LabelListView. It inflates item_label_selection rows and binds each one
 * through a LabelViewHolder kept in the row's tag. Each bind sets edge padding, label text and
 * colour, and the list's current selectMode, then the label's selection as reported by
 * LabelListView.isSelected.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Label;

class LabelAdapter extends ArrayAdapter<Label> {

    final LabelListView listView;

    /**
     * The resource id goes only to ArrayAdapter; getView always inflates its own row layout.
     */
    public LabelAdapter(LabelListView labelListView, Context context, int resource) {
        super(context, resource);
        this.listView = labelListView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelViewHolder labelViewHolder;
        View view = convertView;
        // Only fresh inflations build a holder, and recycled rows reuse the one in their tag.
        // Every row passed back as convertView must therefore come from this method.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_label_selection, parent, false
            );
            labelViewHolder = new LabelViewHolder(this, view);
            view.setTag(labelViewHolder);
        } else {
            labelViewHolder = (LabelViewHolder) view.getTag();
        }
        Label label = getItem(position);
        // A null item leaves a recycled row showing whatever it was last bound to.
        if (label != null) {
            // 给item的上、下padding
            labelViewHolder.applyPadding(position);
            // 标签内容、颜色
            labelViewHolder.bindLabel(label);
            // 选择模式
            labelViewHolder.setSelectMode(listView.selectMode);
            // 选中状态
            labelViewHolder.setSelectedState(listView.selectMode, LabelListView.isSelected(listView, label));
        }
        return view;
    }
}
