/*
 * Lets a user set an account name and password. Text watchers keep the toolbar save button enabled
 * only while the account is non-empty, the password has at least eight characters and the
 * confirmation has the same length. Tapping save calls saveAccount. It checks that both passwords
 * match, encrypts the password with the account name and sends a login request. Its
 * BindAccountCallback receives the account and the encrypted password.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;

import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.LoginRequestBuilder;
import com.ellerio.xiaokanban.views.LoadingDialog;

public class BindAccountActivity extends BaseActivity {
    private Button saveButton;

    EditText accountInput;
    EditText passwordInput;
    EditText confirmInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        setHomeAsUpEnabled(true);

        setupInputs();

        // Posts a BindAccountTask on the account input to run 500 ms after creation.
        accountInput.postDelayed(new BindAccountTask(this), 500);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account_save, menu);
        // The save button lives inside the menu item's action view, so it exists only once the
        // menu has been created.
        saveButton = (Button) menu.findItem(R.id.complete).getActionView().findViewById(R.id.btn_ok);
        saveButton.setText(getString(R.string.save));
        saveButton.setOnClickListener(new BindAccountClickListener(this));
        // Sets the initial enabled state, since watchers may have fired while saveButton was still
        // null.
        updateSaveButton();
        return super.onCreateOptionsMenu(menu);
    }

    private void setupInputs() {
        accountInput = (EditText) findViewById(R.id.et_account);
        passwordInput = (EditText) findViewById(R.id.et_password);
        confirmInput = (EditText) findViewById(R.id.et_password_confirm);

        BindAccountTextWatcher tw = new BindAccountTextWatcher(this);
        accountInput.addTextChangedListener(tw);
        passwordInput.addTextChangedListener(tw);
        confirmInput.addTextChangedListener(new BindPasswordTextWatcher(this));
    }

    final void updateSaveButton() {
        if (saveButton != null) {
            if (accountInput != null && passwordInput != null && confirmInput != null) {
                String account = accountInput.getText().toString(),
                        password = passwordInput.getText().toString(),
                        confirm = confirmInput.getText().toString();
                // Only lengths are compared here. "abcdefgh" and "abcdefgx" enable the button, and
                // saveAccount then rejects the mismatch with a toast.
                boolean enabled = !account.isEmpty() && (password.length() >= 8) && (password.length() == confirm.length());
                saveButton.setEnabled(enabled);
            } else {
                saveButton.setEnabled(false);
            }
        }
    }

    final void saveAccount() {
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (!password.equals(confirmInput.getText().toString())) {
            showToast("密码设置不一致，请重新输入");
        } else {
            // Only the encrypted form leaves this method; the plain password is not passed to the
            // request or the callback.
            String encryptedPassword = FileIconResolver.encryptPassword(account, password);
            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.processing));
            loadingDialog.show();
            BindAccountCallback callback = new BindAccountCallback(this, loadingDialog, account, encryptedPassword);
            LoginRequestBuilder requestBuilder = new LoginRequestBuilder(callback);
            requestBuilder.setAccount(account).setPassword(encryptedPassword);
            RequestManager.getInstance().add(this, requestBuilder.execute());
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        context.startActivity(intent);
    }
}
