/*
 * Runs one screen for both sign-in and sign-up, chosen by the AuthMode wrapped in a ModeHolder at
 * start. initViews sets the titles, hints and confirm field from the mode, and text watchers keep
 * the OK button in step through updateSubmitState. submit hashes the credentials and sends a
 * prelogin request whose callback carries the account and the hash. registerUser and login are
 * never called inside this class, so the steps after prelogin are driven from other classes in the
 * package.
 */
package com.ellerio.xiaokanban.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.LoginHelper;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.ClientPreloginRequestBuilder;
import com.ellerio.xiaokanban.net.request.UserRegisterRequestBuilder;
import com.ellerio.xiaokanban.utils.AccountPrefs;

import java.util.Map;

import lombok.NonNull;

public class RegisterAndLoginActivity extends BaseActivity implements View.OnClickListener {

    public static void start(@NonNull Activity activity, @NonNull AuthMode type, int requestCode) {
        // The @NonNull parameters are also checked by hand, so a null fails here with the
        // parameter's name rather than later inside the new activity.
        if (activity == null) throw new NullPointerException("activity");
        if (type == null) throw new NullPointerException("type");
        RegisterAndLoginActivity.startWithData(activity, RegisterAndLoginActivity.class, new ModeHolder
                (type), requestCode);
    }

    ModeHolder modeHolder;

    EditText accountInput;
    EditText passwordInput;
    EditText confirmInput;
    Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_and_login);
        setHomeAsUpEnabled(true);

        // Without a valid ModeHolder no views are set up and the screen closes.
        if (!loadModeHolder()) {
            finish();
        } else {
            initViews();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                submit();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        String title;
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            title = modeHolder.mode == AuthMode.LOGIN ? "登录" : "新手注册";
            actionBar.setTitle(title);
        }

        okButton = (Button) findViewById(R.id.btn_ok);
        accountInput = (EditText) findViewById(R.id.et_account);
        passwordInput = (EditText) findViewById(R.id.et_password);
        confirmInput = (EditText) findViewById(R.id.et_password_confirm);

        String hint;
        hint = modeHolder.mode == AuthMode.LOGIN ? "用户名" : "用户名(不可修改)";
        accountInput.setHint(hint);
        hint = modeHolder.mode == AuthMode.LOGIN ? "密码" : "设置密码(至少8个字符)";
        passwordInput.setHint(hint);
        title = modeHolder.mode == AuthMode.LOGIN ? "登录" : "完成注册";
        okButton.setText(title);

        // The confirm field exists only for sign-up; in login mode it is hidden and takes no
        // space.
        int confirmVisibility = modeHolder.mode == AuthMode.REGISTER ? View.VISIBLE
                : View.GONE;
        confirmInput.setVisibility(confirmVisibility);

        RegisterAndLoginTextWatcher textWatcher = new RegisterAndLoginTextWatcher(this);
        accountInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        okButton.setOnClickListener(this);
        confirmInput.addTextChangedListener(new PasswordMatchWatcher(this));

        // The runnable is posted on the account field and runs 500 ms later, after the views above
        // are set up.
        accountInput.postDelayed(new RegisterAndLoginRunnable(this), 500);
        if (modeHolder.mode == AuthMode.LOGIN) {
            // Prefill with the last stored account name
            String account = "";
            Map<Long, String> map = AccountPrefs.getInstance().getUserList();
            for (Map.Entry<Long, String> entry : map.entrySet()) {
                account = entry.getValue();
            }
            // An empty user list leaves account as an empty string, so nothing is prefilled.
            if (!account.isEmpty()) {
                accountInput.setText(account);
                int pos = account.length();
                accountInput.setSelection(pos);
            }
        }
    }

    /**
     * Sign-up needs a password of at least 8 characters and a confirmation of the same length; for
     * example, 8 and 7 characters keep the button disabled. Only lengths are compared here, and
     * submit rejects a confirmation of the same length that differs.
     */
    final void updateSubmitState() {
        boolean enable = true;
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (account.length() == 0 || password.length() == 0) {
            enable = false;
        } else if (modeHolder.mode == AuthMode.REGISTER) {
            int passwordLen = password.length();
            enable = passwordLen >= 8;

            String confirm = confirmInput.getText().toString();
            enable = enable && (confirm.length() == passwordLen);
        }
        okButton.setEnabled(enable);
    }

    private void submit() {
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (modeHolder.mode == AuthMode.REGISTER) {
            String confirm = confirmInput.getText().toString();
            if (!password.equals(confirm)) {
                showToast("密码设置不一致，请重新输入");
                return;
            }
        }

        // A null hash stops with an error toast. On success the button is disabled so that a
        // second tap cannot send another prelogin while this one is pending.
        String sha256 = FileIconResolver.encryptPassword(account, password);
        if (sha256 == null) {
            showToast("密码或者帐号有误！");
        } else {
            okButton.setEnabled(false);
            PreLoginCallback callback = new PreLoginCallback(this, account, sha256);
            ClientPreloginRequestBuilder builder = new ClientPreloginRequestBuilder(callback);
            RequestManager.getInstance().add(this, builder.execute());
        }
    }

    /**
     * This class never calls this method itself. It sends the sign-up request with an already
     * computed hash.
     */
    final void registerUser(String account, String sha256) {
        RegisterCallback callback = new RegisterCallback(this, account, sha256);
        UserRegisterRequestBuilder builder = new UserRegisterRequestBuilder(callback, account, sha256);
        RequestManager.getInstance().add(this, builder.execute());
    }

    private boolean loadModeHolder() {
        Object data = getPendingData();
        if (data == null || !(data instanceof ModeHolder)) {
            return false;
        }
        modeHolder = (ModeHolder) data;
        return true;
    }

    /**
     * The progress bar is made visible before the login request starts, and this method does not
     * hide it again.
     */
    final void login(String account, String sha256) {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        LoginCallback callback = new LoginCallback(this);
        LoginHelper.loginWithAccount(callback, this, account, sha256);
    }
}
