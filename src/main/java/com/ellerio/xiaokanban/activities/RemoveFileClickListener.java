/*
 * Removes one attached file: the remove icon's tag is its row, whose tags give the SelectFile and
 * container; the row leaves the container, the file leaves the list, and the submit state is
 * checked again.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.SelectFile;

class RemoveFileClickListener implements View.OnClickListener {

    final BasePublishActivity activity;

    RemoveFileClickListener(BasePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View removeView = (View) v.getTag();
        SelectFile selectFile = (SelectFile) removeView.getTag(R.id.tag_first);
        LinearLayout layout = (LinearLayout) removeView.getTag(R.id.tag_second);
        layout.removeView(removeView);

        // List.remove(Object) drops the first entry equal to this SelectFile.
        activity.selectedFiles.remove(selectFile);
        activity.updateSubmitState();
    }
}
