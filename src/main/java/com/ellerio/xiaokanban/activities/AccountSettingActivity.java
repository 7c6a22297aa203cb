/*
 * Shows the account settings screen with the current account name and a masked password field, and
 * opens ChangePasswordActivity when its button is tapped.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;

public class AccountSettingActivity extends BaseActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        setHomeAsUpEnabled(true);

        setupViews();
    }

    @Override
    public void onClick(View v) {
        // Only the change-password button is handled; other views fall through.
        switch (v.getId()) {
            case R.id.btn_change_password:
                openChangePassword();
                break;
            default:
                break;
        }
    }

    private void setupViews() {
        EditText account = (EditText) findViewById(R.id.et_account);
        account.setText(AccountManager.getInstance().getAccount());
        EditText password = (EditText) findViewById(R.id.et_password);
        // The password field gets a fixed row of dots as a placeholder; the real password is never
        // loaded into the view.
        password.setText("........");
        findViewById(R.id.btn_change_password).setOnClickListener(this);
    }

    private void openChangePassword() {
        ChangePasswordActivity.start(this);
    }

    /**
     * Starts this screen from the given context with an explicit intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AccountSettingActivity.class);
        context.startActivity(intent);
    }
}
