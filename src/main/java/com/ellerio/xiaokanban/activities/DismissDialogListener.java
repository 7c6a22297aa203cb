/*
 * Dialog button listener whose click just dismisses the dialog that raised it.
 */
package com.ellerio.xiaokanban.activities;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  DismissDialogListener(BasePublishActivity activity) {this.activity = activity;}

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  final BasePublishActivity activity;
}
