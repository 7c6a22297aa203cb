/*
 * Declares no methods of its own beyond AdapterView.OnItemClickListener.
 */
package com.ellerio.xiaokanban.popup;

import android.widget.AdapterView;

public interface OnMenuItemClickListener extends AdapterView.OnItemClickListener {
}
