/*
 * Receives a list of selected string values in one call.
 */
package com.ellerio.xiaokanban.views;

import java.util.List;

public interface OnSelectionListener {
    void onSelection(List<String> values);
}
