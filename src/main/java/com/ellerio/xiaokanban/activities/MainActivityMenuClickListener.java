/*
 * Maps an option menu row position to a MainActivity action: 0 creates a group, 1 opens search, 2
 * opens group dynamics and 3 opens message history.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.popup.OptionMenu;

class MainActivityMenuClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    final OptionMenu dialog;

    MainActivityMenuClickListener(MainActivity mainActivity, OptionMenu optionMenu) {
        this.activity = mainActivity;
        this.dialog = optionMenu;
    }

    /**
     * Any other position does nothing, but the menu is dismissed after every click. The row order
     * in the menu must therefore match these cases.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        switch (i) {
            case 0:
                this.activity.openCreateGroup();
                break;
            case 1:
                this.activity.openSearch();
                break;
            case 2:
                this.activity.openGroupDynamic();
                break;
            case 3:
                this.activity.openMessageHistory();
                break;
            default:
                break;
        }
        this.dialog.dismiss();
    }
}
