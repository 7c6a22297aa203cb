/*
 * Applies a confirmed rename by replacing the category at the captured position with a new
 * FileEntry and refreshing the label list.
 */
package com.ellerio.xiaokanban.activities;

import android.content.DialogInterface;

import com.ellerio.xiaokanban.model.FileEntry;
import com.ellerio.xiaokanban.model.FileEntryBuilder;

class LabelRenameDialogListener implements DialogInterface.OnClickListener {
    final LabelEditClickListener clickData;
    LabelRenameDialogListener(LabelEditClickListener clickData) {
        this.clickData = clickData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read from the shared static name field; without that field the click is
        // ignored.
        if (ConfigureGroupActivity.nameEditText == null) return;

        String labelName = ConfigureGroupActivity.nameEditText.getText().toString();
        // An unchanged name returns before any change, so categoryChanged is set only for a real
        // rename.
        if (labelName.equals(clickData.labelName)) return;

        FileEntryBuilder builder = new FileEntryBuilder();
        builder.setHash(clickData.colorHex).setName(labelName);
        FileEntry fileEntry = builder.build();

        clickData.adapter.activity.categories.set(clickData.position, fileEntry);
        clickData.adapter.activity.labelAdapter.notifyDataSetChanged();

        // mark as changed.
        clickData.adapter.activity.categoryChanged = true;
    }
}
