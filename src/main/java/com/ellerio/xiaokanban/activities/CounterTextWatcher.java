/*
 * Keeps a publish screen's length counter in step with its text, and re-checks the submit button
 * after each edit.
 */
package com.ellerio.xiaokanban.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.ellerio.xiaokanban.utils.SimpleTextWatcher;

class CounterTextWatcher extends SimpleTextWatcher {
  CounterTextWatcher(BasePublishActivity activity) {this.activity = activity;}

  @Override
  public void onTextChanged(CharSequence s,
                            int start,
                            int before,
                            int count) {
    // For 12 characters with a maximum of 140 the counter reads "（12 / 140）"; empty text hides it
    // with INVISIBLE, which keeps its layout space.
    if (!TextUtils.isEmpty(s)) {
      activity.remainCountView.setVisibility(View.VISIBLE);
      activity.remainCountView.setText("（" + s.length() + " / " + activity.maxContentLength + "）");
    } else {
      activity.remainCountView.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    activity.updateSubmitState();
  }


  final BasePublishActivity activity;
}
