/*
 * Handles a click on one MenuPopupWindow row: passes the clicked view's tag to the popup's
 * listener if one is set, then always dismisses the popup.
 */
package com.ellerio.xiaokanban.popup;

import android.view.View;

class MenuItemClickHandler implements View.OnClickListener {
    final MenuPopupWindow popup;

    MenuItemClickHandler(MenuPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (popup.listener != null) {
            popup.listener.onMenuSelected(tag);
        }
        popup.dismiss();
    }
}
