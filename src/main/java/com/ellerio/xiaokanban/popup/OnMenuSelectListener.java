/*
 * Callback for MenuPopupWindow that receives the clicked entry's tag, which may be null.
 */
package com.ellerio.xiaokanban.popup;

public interface OnMenuSelectListener {
    void onMenuSelected(Object tag);
}
