/*
 * Lets the signed-in user change the password. Watchers on the three inputs refresh the toolbar
 * save button. It is enabled only when the old password is non-empty, the new one has at least
 * eight characters and the confirmation matches its length. savePassword checks that the new
 * password and confirmation are equal, encrypts old and new with the stored account name and sends
 * both in an UpdateUserPasswordBuilder request.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.UpdateUserPasswordBuilder;
import com.ellerio.xiaokanban.views.LoadingDialog;

public class ChangePasswordActivity extends BaseActivity {
    Button saveButton;
    EditText originalPasswordInput;
    EditText passwordInput;
    EditText confirmInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setHomeAsUpEnabled(true);

        setupInputs();

        // Posts a ChangePasswordFocusRunnable on the old-password input to run 500 ms after
        // creation.
        originalPasswordInput.postDelayed(new ChangePasswordFocusRunnable(this), 500);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account_save, menu);
        // The button comes from the menu item's action view, so saveButton stays null until this
        // runs, and updateSaveButton does nothing before then.
        saveButton = (Button) menu.findItem(R.id.complete).getActionView().findViewById(R.id.btn_ok);
        saveButton.setText(getString(R.string.save));
        saveButton.setOnClickListener(new ChangePasswordClickListener(this));
        updateSaveButton();
        return super.onCreateOptionsMenu(menu);
    }

    private void setupInputs() {
        originalPasswordInput = (EditText) findViewById(R.id.et_original_password);
        passwordInput = (EditText) findViewById(R.id.et_password);
        confirmInput = (EditText) findViewById(R.id.et_password_confirm);

        ChangePasswordSimpleWatcher tw = new ChangePasswordSimpleWatcher(this);
        originalPasswordInput.addTextChangedListener(tw);
        passwordInput.addTextChangedListener(tw);
        confirmInput.addTextChangedListener(new ChangePasswordTextWatcher(this));
    }

    final void updateSaveButton() {
        if (saveButton != null) {
            if (originalPasswordInput != null && passwordInput != null && confirmInput != null) {
                String password0 = originalPasswordInput.getText().toString(),
                        password1 = passwordInput.getText().toString(),
                        password2 = confirmInput.getText().toString();
                // As on the bind screen, equal length is enough to enable saving; whether the
                // contents match is checked in savePassword.
                boolean enabled = !password0.isEmpty() && (password1.length() >= 8) && (password2.length() == password1.length());
                saveButton.setEnabled(enabled);
            } else {
                saveButton.setEnabled(false);
            }
        }
    }

    final void savePassword() {
        String oldPwd = originalPasswordInput.getText().toString();
        String newPwd = passwordInput.getText().toString();
        if (!newPwd.equals(confirmInput.getText().toString())) {
            showToast("新密码设置不一致，请重新输入");
        } else {
            String account = AccountManager.getInstance().getAccount();
            // Both passwords are encrypted with the current account name, the same way
            // BindAccountActivity encrypts with the account it sets.
            String oldEncryptedPwd = FileIconResolver.encryptPassword(account, oldPwd);
            String newEncryptedPwd = FileIconResolver.encryptPassword(account, newPwd);
            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.processing));
            loadingDialog.show();
            // Blocking further clicks keeps a second update request from being sent while this one
            // is pending; the dialog is left cancelable here.
            saveButton.setClickable(false);
            // The callback receives the new encrypted password so it can use it when the reply
            // arrives.
            ChangePasswordCallback cbk = new ChangePasswordCallback(this, loadingDialog, newEncryptedPwd);
            UpdateUserPasswordBuilder updatePwdBuilder = new UpdateUserPasswordBuilder(cbk,
                    oldEncryptedPwd,
                    newEncryptedPwd);
            RequestManager.getInstance().add(this, updatePwdBuilder.execute());
        }
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }

}
