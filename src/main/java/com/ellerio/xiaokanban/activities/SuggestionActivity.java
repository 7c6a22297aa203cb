/*
 * Feedback screen whose confirm button is handled by SuggestionSubmitListener. contentEdit is
 * package-visible, which lets classes in this package, such as that listener, reach the text
 * field.
 */
package com.ellerio.xiaokanban.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

public class SuggestionActivity extends BaseActivity {


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_suggestion);

    setupViews();
  }

  public void setupViews() {
    contentEdit = (EditText) findViewById(R.id.contentEditText);

    final TextView confirmBtn = (TextView) findViewById(R.id.confirmTextView);

    confirmBtn.setOnClickListener(new SuggestionSubmitListener(this));
  }


  EditText contentEdit;


}
