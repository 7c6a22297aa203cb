/*
 * Callback that receives a clicked view along with a data object.
 */
package com.ellerio.xiaokanban.listener;

import android.view.View;

public interface ViewClickListener {
    void onViewClick(Object data, View view);
}
