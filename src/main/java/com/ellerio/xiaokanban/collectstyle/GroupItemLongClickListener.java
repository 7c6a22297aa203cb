/*
 * Builds the long-press menu for a group row with two items. The first pins or unpins the group
 * and is handled by this class's onOptionClick(). The second hides or shows the group and is
 * handled by GroupListShowListener or GroupListHideListener, keyed by the group id.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.views.ContextMenuItem;
import com.ellerio.xiaokanban.views.OnOptionClickListener;
import com.ellerio.xiaokanban.views.SingleChoiceDialog;

/**
 * 长按看板: 置顶/取消置顶, 隐藏/显示
 */
class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener, OnOptionClickListener {
    final GroupListFragment fragment;

    GroupItemLongClickListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // The count header row and any other non-group row carry no menu; returning false leaves
        // the long press unconsumed.
        if (!(item instanceof Group)) {
            return false;
        }
        Group group = (Group) item;
        // A stick time of 0 means the group is not pinned, so the item offers to pin it.
        ContextMenuItem stickItem = new ContextMenuItem(group.getStickTime() == 0 ? "置顶" : "取消置顶", this, group);
        ContextMenuItem visibleItem = fragment.isGroupHidden(group.getId())
                ? new ContextMenuItem("显示", new GroupListShowListener(this), group.getId())
                : new ContextMenuItem("隐藏", new GroupListHideListener(this), group.getId());
        new SingleChoiceDialog(fragment.getActivity()).show(new ContextMenuItem[]{stickItem, visibleItem});
        // Returning true consumes the long press, so the list does not also handle it.
        return true;
    }

    /**
     * The stick item's data is its group.
     */
    @Override
    public void onOptionClick(Object data) {
        fragment.stickGroup((Group) data);
    }
}
