/*
 * Dispatches a click on the group's option menu by row position. Position 0 publishes a topic, and
 * positions 1 to 4 open search, group dynamics, group files and settings for the current group id.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.popup.OnMenuItemClickListener;
import com.ellerio.xiaokanban.popup.OptionMenu;

class GroupMenuItemClickListener implements OnMenuItemClickListener {

    final GroupActivity activity;
    final OptionMenu popupMenu;

    GroupMenuItemClickListener(GroupActivity activity, OptionMenu popupMenu) {
        this.activity = activity;
        this.popupMenu = popupMenu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions must follow the menu's row order. Any other position does nothing, but the
        // menu is dismissed in every case.
        switch (position) {
            case 0://发布纸片
                activity.publishTopic();
                break;
            case 1://搜索
                SearchInGroupActivity.start(activity, activity.group.getId());
                break;
            case 2://看板动态
                GroupDynamicActivity.startWithGroupId(activity, activity.group.getId());
                break;
            case 3://看板文件
                GroupFilesActivity.start(activity, activity.group.getId());
                break;
            case 4://设置
                ConfigureGroupActivity.start(activity, activity.group.getId());
                break;
            default:
                break;
        }
        popupMenu.dismiss();
    }
}
