package com.ellerio.xiaokanban.listener;

import android.view.View;

/**
 * Supplies a view on demand; the caller decides when to ask.
 */
public interface ViewProvider {
    View getView();
}
