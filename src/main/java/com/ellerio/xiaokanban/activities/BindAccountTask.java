/*
 * Runnable that, when run, opens the soft keyboard for the bind-account screen's account input
 * field.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.utils.SoftInputUtil;

class BindAccountTask implements Runnable {
  BindAccountTask(BindAccountActivity activity) {this.activity = activity;}

  @Override
  public void run() {
    SoftInputUtil.showSoftInput2(activity, activity.accountInput);
  }

  final BindAccountActivity activity;
}
