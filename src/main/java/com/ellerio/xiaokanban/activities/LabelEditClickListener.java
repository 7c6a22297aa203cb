/*
 * Remembers one label row's name, colour and position. On click it opens the activity's edit
 * dialog, titled with the current name or a prompt when there is none, and limited to
 * maxLabelLength.
 */
package com.ellerio.xiaokanban.activities;

import android.text.TextUtils;
import android.view.View;

import com.ellerio.xiaokanban.R;

class LabelEditClickListener implements View.OnClickListener {
    final GroupLabelAdapter adapter;
    final String labelName;
    final String colorHex;
    final int position;

    LabelEditClickListener(GroupLabelAdapter adapter, String labelName, String colorHex, int position) {
        this.adapter = adapter;
        this.labelName = labelName;
        this.colorHex = colorHex;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This instance is handed to the dialog listener, which reads its fields when the dialog
        // is confirmed.
        LabelRenameDialogListener listener = new LabelRenameDialogListener(this);
        String title = TextUtils.isEmpty(labelName) ? adapter.activity.getString(R.string.please_input_label_name) : labelName;
        adapter.activity.showEditDialog(title, adapter.activity.maxLabelLength, null, listener);
    }
}
