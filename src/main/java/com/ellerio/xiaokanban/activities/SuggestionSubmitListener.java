/*
 * Shows the current text of the suggestion field in a short toast when the submit view is clicked.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.Toast;

class SuggestionSubmitListener implements View.OnClickListener {
    final SuggestionActivity activity;

    SuggestionSubmitListener(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, activity.contentEdit.getText(), Toast.LENGTH_SHORT).show();
    }
}
