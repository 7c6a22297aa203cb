/*
 * Handles taps in the group popup menu. Row 0 asks the fragment to pick a group. Row 1 opens the
 * all-categories selection screen, seeded with the ids saved in Settings. The popup is dismissed
 * after every tap, including taps on rows that have no case.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.activities.SelectInAllCategoriesActivity;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.popup.OptionMenu;

import java.util.List;

class GroupMenuItemClickListener implements AdapterView.OnItemClickListener {

    final MyTaskFragment fragment;
    final OptionMenu popup;

    GroupMenuItemClickListener(MyTaskFragment fragment, OptionMenu popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        switch (position) {
            case 0:
                fragment.selectGroup();
                break;
            case 1:
                // Settings is read on each tap, so the screen opens with the latest saved
                // selection.
                List<Long> selectedIds = Settings.getInstance().getSelectedIds();
                SelectInAllCategoriesActivity.showForFragment(fragment, selectedIds, 2);
                break;
        }
        popup.dismiss();
    }
}
