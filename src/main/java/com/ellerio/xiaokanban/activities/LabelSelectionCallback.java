/*
 * Copies the label picker's selection into SelectLabelActivity: the activity's list is replaced
 * rather than merged, and the OK button text is formatted with the new count.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.views.OnLabelsSelectedListener;

import java.util.List;

class LabelSelectionCallback implements OnLabelsSelectedListener {
    final SelectLabelActivity activity;

    LabelSelectionCallback(SelectLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLabelsSelected(List<Label> labels) {
        activity.selectedLabels.clear();
        activity.selectedLabels.addAll(labels);
        activity.okButton.setText(
                String.format(activity.getString(R.string.confirm_with_count2), labels.size()));
    }
}
