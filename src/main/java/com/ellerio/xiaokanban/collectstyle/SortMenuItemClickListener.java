/*
 * Handles taps in the sort popup. Each row maps to a TaskOrder and the label shown on the sort
 * button. The fragment's sortField, sortIndex and button text change, and the list reloads, only
 * when the chosen field differs.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.ellerio.xiaokanban.net.request.TaskOrder;
import com.ellerio.xiaokanban.popup.OptionMenu;

class SortMenuItemClickListener implements AdapterView.OnItemClickListener {

    final MyTaskFragment fragment;
    final Button sortButton;
    final OptionMenu sortPopup;
    /**
     * Must hold at least four labels, in the same order as the menu rows 0 to 3.
     */
    final String[] sortLabels;

    SortMenuItemClickListener(MyTaskFragment fragment, String[] sortLabels, Button sortButton, OptionMenu sortPopup) {
        this.fragment = fragment;
        this.sortLabels = sortLabels;
        this.sortButton = sortButton;
        this.sortPopup = sortPopup;
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // These defaults are kept for any position outside 0 to 3, which then behaves like the
        // create-time row.
        String newSortLabel = sortLabels[0];
        TaskOrder newSortField = TaskOrder.CREATE_TIME;
        switch (position) {
            case 0:
                // 创建时间.
                newSortLabel = sortLabels[0];
                newSortField = TaskOrder.CREATE_TIME;
                break;
            case 1:
                // 分组名.
                newSortField = TaskOrder.GROUP;
                newSortLabel = sortLabels[1];
                break;
            case 2:
                // 截止时间.
                newSortField = TaskOrder.DEADLINE;
                newSortLabel = sortLabels[2];
                break;
            case 3:
                // 最近更新时间.
                newSortField = TaskOrder.UPDATE_TIME;
                newSortLabel = sortLabels[3];
                break;
        }

        // Picking the field already in use only closes the popup. Nothing reloads and no request
        // is sent.
        if (newSortField != fragment.sortField) {
            fragment.sortField = newSortField;
            // The raw row position is stored, so sortIndex matches the menu row and not the enum
            // order.
            fragment.sortIndex = position;
            sortButton.setText(newSortLabel);
            fragment.reloadTasks(fragment.sortField);
        }
        sortPopup.dismiss();
    }
}
