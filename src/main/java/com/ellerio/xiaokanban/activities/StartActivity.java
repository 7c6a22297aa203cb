/*
 * Entry screen that decides how the app starts and also receives files shared from other apps.
 * onCreate() reads an optional WeChat auth code and shows the welcome pager only on first use.
 * Otherwise it runs autoLogin(), which authenticates with the code, logs in with stored
 * credentials, or hands over to DelayedStartRunnable after one second. Logins from here or from
 * the login page (returned through onActivityResult) end in syncAccount(), which passes
 * NavigateToMainCallback to DataSyncManager.sync(). Shared streams are size-checked, copied into
 * app storage and passed to Navigator.shareFiles().
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;
import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.DataSyncManager;
import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.LoginHelper;
import com.ellerio.xiaokanban.Navigator;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.helper.WeChatAuthHelper;
import com.ellerio.xiaokanban.model.SelectFile;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.utils.AccountPrefs;
import com.ellerio.xiaokanban.utils.CryptoUtils;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.utils.PushUtil;
import com.ellerio.xiaokanban.wxapi.WeChatManager;
import com.ellerio.xiaokanban.wxapi.WeChatUserInfo;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity implements View.OnClickListener {
  @SuppressWarnings("WeakerAccess")
  public static void start(Activity from) {
    // An empty code behaves like no code, because autoLogin() only uses wxCode when it is non-null
    // and non-empty.
    startWithWxCode(from, "");
  }

  @SuppressWarnings("WeakerAccess")
  public static void startWithWxCode(Activity from, String code) {
    Intent intent = new Intent(from, StartActivity.class);
    intent.putExtra("StartActivity_WX_CODE", code);
    from.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start);
    hideActionBar();

    readWxCodeExtra();
    // The first-use mark is cleared right away, so the next launch reads false and skips the
    // splash.
    boolean firstUse = AccountPrefs.getInstance().isFirstUse();
    if (firstUse) {

      AccountPrefs.getInstance().setFirstUseMark(false);
      showSplash = true;
    } else {

      showSplash = false;
    }

    initSplash();

    WeChatManager.init(getApplicationContext());

    // On first use no login is attempted here; onSkipClick() later hides the splash and runs the
    // same autoLogin() path.
    if (!showSplash) {

      autoLogin();
    }
    // Share handling runs whatever the splash and login state, so a shared file is processed even
    // while login is still in progress.
    handleIncomingShare();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // onActivityStarted() and onActivityStoped() are called as a pair from onResume() and
    // onPause(); the push click result of the first is handed to PushUtil.
    PushUtil.onPushClicked(XGPushManager.onActivityStarted(this));
  }

  @Override
  protected void onPause() {
    super.onPause();
    XGPushManager.onActivityStoped(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK results are handled; a cancelled login page leaves the screen as it was.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case REQUEST_LOGIN:
          handleLoginResult(data);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_login:
        onLoginClick();
        break;
      case R.id.tv_register:
        onRegisterClick();
        break;
      case R.id.btn_login_by_wechat:
        onWechatLoginClick();
        break;
      case R.id.btn_skip:
        onSkipClick();
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }


  private boolean readWxCodeExtra() {
    Intent intent = getIntent();
    // When the extra is absent wxCode stays null, which autoLogin() treats the same as an empty
    // code.
    if (intent.hasExtra("StartActivity_WX_CODE")) {
      wxCode = intent.getStringExtra("StartActivity_WX_CODE");
    }
    return true;
  }

  private void initSplash() {

    splashPager = (ViewPager) findViewById(R.id.vp_splash);

    // Without the splash the pager is set to GONE, so it takes no layout space.
    if (showSplash) {

      MainPagerAdapter adapter = new MainPagerAdapter(this);
      splashPager.setAdapter(adapter);
    } else {
      splashPager.setVisibility(View.GONE);
    }

    // The WeChat login, login and register buttons are wired to onClick() whether or not the
    // splash is shown.
    findViewById(R.id.btn_login_by_wechat).setOnClickListener(this);
    findViewById(R.id.tv_login).setOnClickListener(this);
    findViewById(R.id.tv_register).setOnClickListener(this);
  }

  private void autoLogin() {
    View root = findViewById(R.id.v_login);
    // The v_login view hosts the delayed runnable; if it is missing, nothing happens and no
    // progress is shown.
    if (root != null) {
      showProgress();
      // A pending WeChat code takes priority over a stored login; with neither,
      // DelayedStartRunnable runs after 1000 ms.
      if (wxCode != null && !wxCode.isEmpty()) {

        loginWithWxCode(wxCode);
      } else if (isLoggedIn()) {

        performLogin(true);
      } else {
        root.postDelayed(new DelayedStartRunnable(this), 1000);
      }
    }
  }

  private boolean isLoggedIn() {
    AccountManager accountManager = AccountManager.getInstance();
    // True when both account and password are non-empty, or when WeChat reports that no login is
    // needed; a saved account without a password alone counts as logged out.
    boolean isLoggedIn =
        !accountManager.getAccount().isEmpty() && !accountManager.getPassword().isEmpty();
    isLoggedIn =
        isLoggedIn || !WeChatManager.getInstance().needsLogin();
    return isLoggedIn;
  }

  private void handleSharedFiles(List<SelectFile> selectFiles,
                                 List<String> selectImages) {
    // Both lists end up empty when, for example, every shared stream was too large or unsupported;
    // the user then sees a failure toast and the activity closes.
    if (selectFiles.isEmpty() && selectImages.isEmpty()) {
      Toast.makeText(StartActivity.this, R.string.share_file_failed, Toast.LENGTH_LONG).show();
      finish();
      return;
    }

    Navigator.shareFiles(
        selectFiles,
        selectImages);
  }

  private void handleLoginResult(Intent data) {
    Boolean result = (Boolean) getDataFromIntent(data);

    if (result != null && result) {
      showProgress();

      syncAccount();
    }
  }

  final void syncAccount() {
    DataSyncManager.sync(new NavigateToMainCallback(this));
  }

  private void handleIncomingShare() {
    final Intent intent = getIntent();
    final String action = intent.getAction();
    final String type = intent.getType();
    // Intents without a MIME type, such as a normal launch, are ignored here.
    if (type == null) {
      return;
    }
    if (Intent.ACTION_SEND.equals(action)) {

      if (intent.hasExtra(Intent.EXTRA_STREAM)) {

        List<String> selectImages = new ArrayList<>();
        List<SelectFile> selectFiles = new ArrayList<>();
        // An image MIME type goes straight to addSingleImage(). Anything else goes through
        // addSharedFile(), which still routes files with an image extension back to
        // addSingleImage().
        if (type.startsWith("image/")) {

          Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
          addSingleImage(uri, selectImages);
        } else {

          Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
          addSharedFile(uri, selectFiles, selectImages);
        }

        handleSharedFiles(
            selectFiles,
            selectImages);
      }
    } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {

      List<String> selectImages = new ArrayList<>();
      List<SelectFile> selectFiles = new ArrayList<>();
      if (type.startsWith("image/")) {

        addImagesFromIntent(intent, selectImages);
      } else {

        addFilesFromIntent(intent, selectFiles, selectImages);
      }

      handleSharedFiles(
          selectFiles,
          selectImages);
    }
  }


  private boolean addSingleImage(Uri uri, List<String> selectImages) {
    boolean succeed = false;
    // Images are size-checked and then saved through ExternalStorageManager.saveImage(); the
    // stored path, not the uri, ends up in selectImages. Any exception drops just this image.
    if (uri != null && checkFileSize(uri)) {
      String path;
      try {
        path = ExternalStorageManager.getInstance().saveImage(FileIconResolver.getPath(
            this, uri));
        selectImages.add(path);
        succeed = true;
      } catch (Exception e) {
        e.printStackTrace();
        succeed = false;
      }
    }

    return succeed;
  }

  private boolean addSharedFile(Uri uri,
                                List<SelectFile> selectFiles,
                                List<String> selectImages) {
    boolean succeed = false;
    final String path = FileIconResolver.getPath(
        this, uri);
    String ext = FileIconResolver.getExtension(path);
    // The type is judged by the extension of the resolved path, not by the intent's MIME type.
    if (FileIconResolver.isImageType(ext)) {

      succeed = addSingleImage(uri, selectImages);
    } else if (checkFileSize(uri)) {

      if (!FileIconResolver.isSupportedType(ext)) {
        Toast.makeText(StartActivity.this, R.string.file_type_not_support,
            Toast.LENGTH_LONG)
             .show();
      } else {
        String fileName = new File(path).getName();
        BufferedInputStream stream = null;
        FileOutputStream outputStream = null;
        try {
          // The stream is read twice. The first pass only computes the SHA-256 hash that decides
          // the target location, so a fresh stream has to be opened for the copy.
          stream = new BufferedInputStream(
              getContentResolver().openInputStream(uri));
          String hash = CryptoUtils.sha256Stream(stream);
          stream.close();
          stream = new BufferedInputStream(
              getContentResolver().openInputStream(uri));

          // The target path comes from getDocumentFile(hash, fileName); its parent directory is
          // created first because FileOutputStream does not create missing directories.
          File targetDir = new File(
              ExternalStorageManager.getInstance().getDocumentFile(hash, fileName).getParent());
          targetDir.mkdirs();
          File targetFile = new File(
              ExternalStorageManager.getInstance().getDocumentFile(hash, fileName).getAbsolutePath());
          outputStream = new FileOutputStream(targetFile);
          byte[] buff = new byte[8192];
          int read;
          while ((read = stream.read(buff)) != -1) {
            outputStream.write(buff, 0, read);
          }

          stream.close();
          outputStream.close();

          SelectFile item = new SelectFile(new File(path).getName(), hash);
          selectFiles.add(item);
          succeed = true;
        } catch (Exception e) {
          e.printStackTrace();
          succeed = false;
        } finally {
          closeQuietly(stream);
          closeQuietly(outputStream);
        }
      }
    }

    return succeed;
  }

  /**
   * Returns false and shows a toast when the uri can't be opened or its content length is at least
   * getMaxMemoryBytes(). A stream at exactly the limit is rejected.
   */
  private boolean checkFileSize(Uri uri) {
    boolean canOpen;
    String error = "";
    try {
      InputStream stream = getContentResolver().openInputStream(uri);
      if (stream == null) {
        Toast.makeText(StartActivity.this, R.string.cannot_open_file, Toast.LENGTH_SHORT).show();
        return false;
      } else {
        canOpen = true;
      }
      // Reading stops as soon as total reaches the limit, so a large stream is not read to its
      // end. With an 8192-byte buffer and a 20000-byte limit, three reads bring total to 24576 and
      // the file is rejected.
      long total = 0;
      byte[] buff = new byte[8192];
      int read;
      while (total < Settings.getInstance().getMaxMemoryBytes()
          && (read = stream.read(buff)) != -1) {
        total += read;
      }
      if (total >= Settings.getInstance().getMaxMemoryBytes()) {
        canOpen = false;
        error = getString(R.string.file_too_large);
      } else {
        canOpen = true;
      }
      stream.close();

    } catch (Exception e) {
      canOpen = false;
      error = getString(R.string.cannot_open_file);
    }

    if (!canOpen && !TextUtils.isEmpty(error)) {
      Toast.makeText(StartActivity.this, error, Toast.LENGTH_LONG).show();
    }
    return canOpen;
  }

  private static void closeQuietly(Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void addImagesFromIntent(Intent intent, List<String> selectImages) {
    // Each image is checked and saved separately, so one failing image does not stop the others.
    ArrayList<Uri> imageUris =
        intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    if (imageUris != null) {
      for (Uri uri : imageUris) {
        addSingleImage(uri, selectImages);
      }
    }
  }

  private void addFilesFromIntent(Intent intent,
                                  List<SelectFile> selectFiles,
                                  List<String> selectImages) {
    ArrayList<Uri> uris =
        intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    if (uris != null) {
      // The type check is all or nothing: one unsupported file rejects the whole batch. Both lists
      // then stay empty, so handleSharedFiles() also shows the share-failed toast and finishes.
      if (!allImagesSupported(uris)) {
        Toast.makeText(StartActivity.this, R.string.file_type_not_support, Toast.LENGTH_LONG)
             .show();
        return;
      }
      for (Uri uri : uris) {
        addSharedFile(uri, selectFiles, selectImages);
      }
    }
  }

  private boolean allImagesSupported(ArrayList<Uri> uris) {
    for (Uri uri : uris) {
      String ext = FileIconResolver.getExtension(
          FileIconResolver.getPath(this, uri));
      // This uses isSupportedShareType(), a separate check from the isSupportedType() that
      // addSharedFile() applies to each file.
      if (!FileIconResolver.isSupportedShareType(ext)) {
        return false;
      }
    }
    return true;
  }

  /**
   * showLoginButtons() and showProgress() swap the same three views, so either the spinner or the
   * login controls are visible.
   */
  final void showLoginButtons() {
    findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
    findViewById(R.id.ll_login_register).setVisibility(View.VISIBLE);
    findViewById(R.id.btn_login_by_wechat).setVisibility(View.VISIBLE);
  }

  private void showProgress() {
    findViewById(R.id.ll_login_register).setVisibility(View.INVISIBLE);
    findViewById(R.id.btn_login_by_wechat).setVisibility(View.INVISIBLE);
    findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
  }

  /**
   * If shouldAutoLogin() is false, login is skipped and the account is synced directly. Account
   * and password are tried first; otherwise the WeChat open id is sent with the WeChat nickname
   * (or the stored name) and head image.
   */
  final void performLogin(boolean autoLogin) {
    if (AccountManager.getInstance().shouldAutoLogin()) {
      // The autoLogin flag only travels into LoginCallback2, which receives the login result.
      LoginCallback2 callback = new LoginCallback2(this, autoLogin);
      AccountManager am = AccountManager.getInstance();
      String account = am.getAccount();
      String password = am.getPassword();
      if (!account.isEmpty() && !password.isEmpty()) {
        LoginHelper.loginWithAccount(callback, this, account, password);
      } else {
        String wxId = WeChatManager.getInstance().getTokenInfo().getOpenId();
        WeChatUserInfo wxUser = WeChatManager.getInstance().getUserInfo();
        // An empty WeChat nickname falls back to the name stored in AccountManager.
        String wxName = TextUtils.isEmpty(wxUser.getNickname()) ? am.getName() : wxUser.getNickname();
        LoginHelper.loginWithPhone(callback, this, wxId, wxName, wxUser.getHeadImgUrl());
      }
    } else {
      syncAccount();
    }
  }

  private void loginWithWxCode(String code) {
    WeChatAuthHelper.authenticate(code, new WeixinInfoCallback(this));
  }

  final void openLoginPage(AuthMode mode) {
    RegisterAndLoginActivity.start(this, mode, REQUEST_LOGIN);
  }

  private void onLoginClick() {
    openLoginPage(AuthMode.LOGIN);
  }


  private void onRegisterClick() {
    openLoginPage(AuthMode.REGISTER);
  }

  private void onWechatLoginClick() {
    // Without WeChat installed, a dialog offers registration instead; its negative button has a
    // null listener and just closes the dialog.
    if (!WeChatManager.getInstance().isWeChatInstalled()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("你的手机没有检测到安装微信,\n改用其他方式登录")
             .setTitle("提示")
             .setNegativeButton("取消", null)
             .setPositiveButton("新手注册", new RegisterClickListener(this));

      AlertDialog mainDialog = builder.create();
      mainDialog.show();

    } else {
      // After requesting WeChat authorization this screen finishes at once rather than waiting for
      // the answer.
      WeChatManager.getInstance().requestAuth("");
      finish();
    }
  }

  private void onSkipClick() {
    showSplash = false;
    splashPager.setVisibility(View.GONE);
    autoLogin();
  }

  /**
   * Request code passed to RegisterAndLoginActivity.start() and matched in onActivityResult().
   */
  private static final int REQUEST_LOGIN = 1;

  private ViewPager splashPager;
  private boolean showSplash;

  /**
   * Three splash drawables, package-visible so other classes in this package can read them.
   */
  static final int[] welcomeImages = {
      R.drawable.bg_welcome1,
      R.drawable.bg_welcome2,
      R.drawable.bg_welcome3};
  private String wxCode;


}
