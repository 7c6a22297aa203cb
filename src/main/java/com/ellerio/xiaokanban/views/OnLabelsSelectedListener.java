/*
 * Callback receiving the full list of currently selected labels.
 */
package com.ellerio.xiaokanban.views;

import java.util.List;

import com.ellerio.xiaokanban.model.Label;

public interface OnLabelsSelectedListener {
    public void onLabelsSelected(List<Label> selectedLabels);
}
