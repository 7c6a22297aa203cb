package com.ellerio.xiaokanban.listener;

import android.view.View;

/**
 * Supplies a view on demand; the caller decides when to ask. Not named getView, which a support
 * Fragment already has for its content view.
 */
public interface ViewProvider {
    View getActionBarView();
}
