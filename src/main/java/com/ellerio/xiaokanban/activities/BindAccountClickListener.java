/*
 * Click listener that forwards any click on its view to BindAccountActivity.saveAccount().
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class BindAccountClickListener implements View.OnClickListener {
  BindAccountClickListener(BindAccountActivity activity) {this.activity = activity;}

  @Override
  public void onClick(View v) {
    activity.saveAccount();
  }
  final BindAccountActivity activity;
}
