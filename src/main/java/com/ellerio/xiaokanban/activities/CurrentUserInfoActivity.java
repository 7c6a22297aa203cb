/*
 * Shows the signed-in user's avatar, account and WeChat binding, and lets the user change the
 * avatar, open account screens or authorize WeChat. The camera path runs takePhoto (request 1),
 * then startCrop on the same photoFile (request 3), then onCameraResult, which stores the image to
 * get a hash. The album path (request 2) returns hashes directly to onImagePicked. Both paths end
 * in uploadAvatar. WeChat authorization sends a flag that onEventMainThread later matches, and
 * CurrentUserChangeEvent redraws only the changed sections. Bus registration in onCreate and
 * request cancelling in onDestroy bound the screen's listening to its lifetime.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.event.CurrentUserChangeEvent;
import com.ellerio.xiaokanban.event.WeChatInfoLoadEvent;
import com.ellerio.xiaokanban.helper.MediaUploadHelper;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.ImageType;
import com.ellerio.xiaokanban.net.request.LoginRequestBuilder;
import com.ellerio.xiaokanban.net.request.UpdateUserInfoBuilder;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.utils.ImageUtil;
import com.ellerio.xiaokanban.utils.TimeUtils;
import com.ellerio.xiaokanban.views.ContextMenuItem;
import com.ellerio.xiaokanban.views.LoadingDialog;
import com.ellerio.xiaokanban.views.SingleChoiceDialog;
import com.ellerio.xiaokanban.wxapi.WeChatManager;

import java.io.File;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 个人资料
 */
public class CurrentUserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in takePhoto and restored after recreation; the crop and import steps later read this same file.
     */
    private File photoFile;

    LoadingDialog loadingDialog;

    /**
     * Hash of the image being uploaded as the new avatar, set by onImagePicked or onCameraResult
     * just before uploadAvatar.
     */
    String avatarHash;

    /**
     * Starts the screen with no extras; everything shown is read from AccountManager.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CurrentUserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_current_user_info);

        // Without this restore, startCrop and onCameraResult would dereference a null photoFile
        // when the screen is recreated while the camera or cropper is open.
        if (savedInstanceState != null) {
            String photoPath = savedInstanceState.getString("photo_file");
            if (photoPath != null) {
                photoFile = new File(photoPath);
            }
        }

        setHomeAsUpEnabled(true);

        // Created once here and nulled in onDestroy, so showLoading and cancelLoading become
        // no-ops once the screen is destroyed.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.processing));

        initViews();

        // Registered after initViews so event handlers always find the views in place.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip handling; super is called on both branches.
        if(resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // The codes pair with the launchers: 1 from takePhoto, 2 from pickFromAlbum, 3 from
            // startCrop; any other code is only passed to super.
            switch (requestCode) {
                // photo taken with the camera
                case 1:
                    startCrop(data);
                    break;
                // image picked from the album
                case 2:
                    onImagePicked(data);
                    break;
                // cropped photo
                case 3:
                    onCameraResult(data);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photo_file", photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus events from reaching a screen that is going away.
        EventBus.getDefault().unregister(this);
        // Cancels the requests tagged with this activity in requestUserInfo and syncWeChatInfo, so
        // their callbacks do not run after destroy.
        RequestManager.getInstance().cancelAll(this);

        // Dismissed before being nulled, so the dialog is not left on screen.
        cancelLoading();
        loadingDialog = null;
        super.onDestroy();
    }

    private void showLoading() {
        if(loadingDialog != null) {
            loadingDialog.show();
        }
    }

    final void cancelLoading() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only the first hash in the list is used; an empty list leaves avatarHash unchanged and
     * uploads nothing.
     */
    private void onImagePicked(Intent data) {
        List<String> avatarList = data.getStringArrayListExtra("image_hash");
        if(!IdentifiableUtils.isEmpty(avatarList)) {
            avatarHash = avatarList.get(0);
            uploadAvatar(avatarHash);
        }
    }

    /**
     * The intent data is not read; the camera wrote to photoFile, which is handed to the cropper
     * at 148x148 with request code 3, so the result reaches onCameraResult.
     */
    private void startCrop(Intent data) {
        Uri inputUri = Uri.fromFile(photoFile);
        ImageUtil.cropImage(this, inputUri, 3, 148, 148);
    }

    /**
     * Any exception from saving stops the flow before uploadAvatar, so the loading dialog is never
     * shown on this failure path; the error is reported as a toast and a logged event.
     */
    private void onCameraResult(Intent data) {
        String photoPath = photoFile.getAbsolutePath();

        try {
            avatarHash = ExternalStorageManager.getInstance().saveImage(photoPath);
            uploadAvatar(avatarHash);
        } catch (Exception ex) {
            showToast("设置头像失败，保存头像信息失败");
            AppLogger.reportEvent("CurrentUserInfoActivity", ex.toString());
        }
    }

    /**
     * Shows the loading dialog, which stays up until cancelLoading or onDestroy dismisses it.
     */
    private void uploadAvatar(String image_hash) {
        showLoading();
        AvatarUploadCallback callback = new AvatarUploadCallback(this);
        MediaUploadHelper helper = new MediaUploadHelper(callback, image_hash, ImageType.USER_IMAGE);
        helper.upload();
    }

    /**
     * Sends an UpdateUserInfoBuilder request with the given id passed to setAvatarId, tagged with
     * this activity so onDestroy cancels it.
     */
    final void requestUserInfo(long user_id) {
        AvatarUpdateRequestCallback callback = new AvatarUpdateRequestCallback(this);
        UpdateUserInfoBuilder builder = new UpdateUserInfoBuilder(callback);
        builder.setAvatarId(user_id);
        RequestManager.getInstance().add(this, builder.execute());
    }

    private void initViews() {
        findViewById(R.id.rl_icon).setOnClickListener(this);
        findViewById(R.id.rl_account).setOnClickListener(this);
        findViewById(R.id.btn_bind_wx).setOnClickListener(this);

        refreshViews();
    }

    private void refreshViews() {
        showAvatar();
        showAccount();
        showWeChatBinding();
    }

    /**
     * An empty URL leaves the image view showing whatever it already had.
     */
    private void showAvatar() {
        AccountManager accountManager = AccountManager.getInstance();
        if (!accountManager.getAvatarUrl().isEmpty()) {
            ImageView civ_icon = (ImageView) findViewById(R.id.civ_icon);
            ImageLoader.getInstance().displayImage(accountManager.getAvatarUrl(), civ_icon);
        }
    }

    private void showAccount() {
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.hasAccount()) {
            ((TextView) findViewById(R.id.tv_account)).setText(accountManager.getAccount());
        } else {
            ((TextView) findViewById(R.id.tv_account)).setText("暂未设置");
        }
    }

    /**
     * Exactly one of the two views is visible: the WeChat name when bound, otherwise the bind
     * button.
     */
    private void showWeChatBinding() {
        AccountManager accountManager = AccountManager.getInstance();
        TextView tv_wx_account_name = (TextView) findViewById(R.id.tv_wx_account_name);
        View btn_bind_wx = findViewById(R.id.btn_bind_wx);
        if (accountManager.isWeChatBound()) {
            tv_wx_account_name.setText(accountManager.getWeChatName());
            tv_wx_account_name.setVisibility(View.VISIBLE);
            btn_bind_wx.setVisibility(View.GONE);
        } else {
            tv_wx_account_name.setVisibility(View.GONE);
            btn_bind_wx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An existing account opens its settings; otherwise the binding screen opens.
     */
    private void onAccountClicked() {
        if (AccountManager.getInstance().hasAccount()) {
            AccountSettingActivity.start(this);
        } else {
            BindAccountActivity.start(this);
        }
    }

    /**
     * Each call makes a new file and replaces photoFile, so only the latest capture is cropped and
     * uploaded.
     */
    final void takePhoto() {
        photoFile = ExternalStorageManager.getInstance().createImageFile();
        ImageUtil.takePhoto(this, photoFile, 1);
    }

    /**
     * Request code 2 sends the result to onImagePicked.
     */
    final void pickFromAlbum() {
        ImageAlbumsActivity.startForResult(this, 1, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_icon:
                showAvatarMenu();
                break;
            case R.id.rl_account:
                onAccountClicked();
                break;
            case R.id.btn_bind_wx:
                authorizeWeChat();
                break;
        }
    }

    /**
     * The two entries are shown in a single-choice dialog, and each runs its own listener.
     */
    private void showAvatarMenu() {
        ContextMenuItem item1 = new ContextMenuItem("拍照", new ProfileUpdatedListener(this), null);
        ContextMenuItem item2 = new ContextMenuItem("从相册选择", new UserInfoRefreshedListener(this), null);

        ContextMenuItem[] items = {item1, item2};

        new SingleChoiceDialog(this).show(items);
    }

    /**
     * Only transactions whose flag begins with this class's simple name are handled. For example,
     * "CurrentUserInfoActivity" followed by a timestamp matches, while flags started by other
     * screens are ignored.
     */
    public void onEventMainThread(WeChatInfoLoadEvent e) {
        String code = e.getCode();
        String flag = e.getTransaction();
        if (flag.startsWith(CurrentUserInfoActivity.class.getSimpleName())) {
            new WechatUserInfoTask(this, code).execute();
        }
    }

    /**
     * Each flag redraws only its own section, so unchanged views are not reloaded.
     */
    public void onEventMainThread(CurrentUserChangeEvent e) {
        if (e.isAvatarChanged()) {
            showAvatar();
        }

        if (e.isAccountChanged()) {
            showAccount();
        }

        if (e.isWeChatBindingChanged()) {
            showWeChatBinding();
        }
    }

    /**
     * Reads the openid from WeChatManager's token info and the nickname and head image URL from
     * its user info, so both must already be loaded. The login request is tagged with this
     * activity.
     */
    final void syncWeChatInfo() {
        BindAccountCallback2 callback = new BindAccountCallback2(this);
        LoginRequestBuilder builder = new LoginRequestBuilder(callback);
        String wx_openid = WeChatManager.getInstance().getTokenInfo().getOpenId();
        String wx_nickname = WeChatManager.getInstance().getUserInfo().getNickname();
        String wx_icon_url = WeChatManager.getInstance().getUserInfo().getHeadImgUrl();
        builder.setWxId(wx_openid);
        builder.setWxName(wx_nickname);
        builder.setWxAvatar(wx_icon_url);
        RequestManager.getInstance().add(this, builder.execute());
    }

    private void authorizeWeChat() {
        // Stops with a toast when WeChat is not installed, so no auth request is sent.
        if (!WeChatManager.getInstance().isWeChatInstalled()) {
            showToast("没有检测到你的手机安装微信。");
            return;
        }

        // The timestamp suffix makes each flag unique, and the class-name prefix is what
        // onEventMainThread checks.
        String flag = CurrentUserInfoActivity.class.getSimpleName() + TimeUtils.timestamp();
        WeChatManager.getInstance().requestAuth(flag);
    }
}
