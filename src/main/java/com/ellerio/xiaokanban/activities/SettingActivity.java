/*
 * Settings screen with a push-notification switch and a logout button. The switch starts from the
 * state stored in AccountPrefs, and two listener objects built with this activity handle the
 * switch and the button. confirmLogout shows a dialog, logoutWithProgress sends the logout request
 * under a loading dialog, and clearLocalData stops services and wipes database and account state
 * in a fixed order.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.database.DatabaseManager;
import com.ellerio.xiaokanban.dialog.ConfirmDialogFragment;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.UserLogoutRequestBuilder;
import com.ellerio.xiaokanban.service.WaitChangeService;
import com.ellerio.xiaokanban.utils.AccountPrefs;
import com.ellerio.xiaokanban.utils.CheckForUpdateUtil;
import com.ellerio.xiaokanban.utils.PushUtil;
import com.ellerio.xiaokanban.views.LoadingDialog;
import com.ellerio.xiaokanban.wxapi.WeChatManager;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    /**
     * Both listeners are created when the activity object is built and are reused by the views set
     * up in onCreate.
     */
    private View.OnClickListener logoutListener = new SettingLogoutClickListener(this);
    private CompoundButton.OnCheckedChangeListener pushSwitchListener = new SettingSwitchListener(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }


    // ******************* override **************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setHomeAsUpEnabled(true);

        setupPushSwitch();
        setupLogoutButton();
    }


    // ******************* 初始化区 **************************

    private void setupPushSwitch() {

        boolean enabled = AccountPrefs.getInstance().isXgPushEnabled();
        Switch pushSwitch = (Switch) findViewById(R.id.swt_push);
        // setChecked runs before the listener is attached, so showing the stored state does not
        // trigger a push register or unregister.
        pushSwitch.setChecked(enabled);
        pushSwitch.setOnCheckedChangeListener(pushSwitchListener);

    }

    private void setupLogoutButton() {
        findViewById(R.id.btn_logout).setOnClickListener(logoutListener);
    }

    // ******************* 事件

    /**
     * 允许消息推送
     */
    final void enablePush() {
        Toast.makeText(this, R.string.open_message_push, android.widget.Toast.LENGTH_SHORT).show();

        AccountPrefs.getInstance().setXgPushEnabled(true);
        // The preference is saved first, and registration uses the current user id from
        // AccountManager.
        PushUtil.registerPush(this, AccountManager.getInstance().getUserId());
    }

    /**
     * 不允许消息推送
     */
    final void disablePush() {
        Toast.makeText(this, R.string.close_message_push, android.widget.Toast.LENGTH_SHORT).show();

        AccountPrefs.getInstance().setXgPushEnabled(false);
        PushUtil.unregisterPush(this);
    }

    final void confirmLogout() {
        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(this,
                R.string.logout_prompt, android.R.string.ok, android.R.string.cancel, new SettingCallback(this));
        dialogFragment.show2();
    }

    final void logoutWithProgress() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(R.string.processing);
        // Not cancelable, so the dialog cannot be dismissed while the logout request is pending;
        // SettingLogoutCallback receives it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        SettingLogoutCallback responseListener = new SettingLogoutCallback(this, loadingDialog);
        UserLogoutRequestBuilder builder = new UserLogoutRequestBuilder(responseListener);

        // builder.execute() produces the request, which is added to RequestManager together with
        // this activity.
        RequestManager.getInstance().add(this, builder.execute());
    }

    /**
     * 清除本地数据；包括内存、磁盘数据
     */
    final void clearLocalData() {
        // 1 WaitChange数据
        WaitChangeService.stop(this);
        // 2 检测更新下载服务
        CheckForUpdateUtil.unregisterDownloadReceiver(getApplicationContext());
        // 3 推送
        PushUtil.unregisterPush(this);
        // 4 数据库
        DatabaseManager.getInstance().clearAll();
        // 5 账户信息
        AccountManager.getInstance().clearAccount();
        WeChatManager.getInstance().clearAuth();
        // The current user id is reset to -1 as the last step, after the account data and WeChat
        // auth are cleared.
        AccountPrefs.getInstance().setCurrentUserId(-1L);
    }
}
