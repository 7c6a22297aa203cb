/*
 * Tests the account, settings and about screens against the stub server. Before each test, Gina is
 * stored on the server with a hashed password and is logged in through the app. Each test then
 * builds screens with Robolectric, clicks their views, and checks both the server's records, read
 * under the store's lock, and the app's own account state. Replies arrive asynchronously, so
 * results are awaited with waitUntil, and dialogs and toasts are read through their shadows. In
 * the update test, the DownloadedApk shadow stands in for the download manager's id and file.
 */
package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.ellerio.stubserver.Store;
import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.LoginHelper;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.TestApp;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.utils.AccountPrefs;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/** My account and settings, about, updates and log out, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends TestApp {

    /**
     * The same object that user() put into store.users, so edits the server makes to its record
     * are visible through this field.
     */
    private Store.User gina;

    /** Gina has an account and password and is logged in. */
    @Before
    public void setUp() throws Exception {
        // Storage is mounted again for every test, so avatar images and update files can be
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server stores the hash that encryptPassword makes from the account and password;
        // login sends that hash, not the plain password.
        gina = user("gina", FileIconResolver.encryptPassword("gina", "old-password"));
        // user() sets the display name to the account, so it is overwritten here.
        gina.name = "Gina";
        login("gina", gina.password);
    }

    @Test
    public void changesMyAvatarWithAnAlbumPicture() throws Exception {
        // Stores the image bytes under the hash that the album result below returns, so the screen
        // can find them.
        ExternalStorageManager.getInstance().writeImageFile("avatar-hash", new byte[]{1, 2, 3, 4});
        CurrentUserInfoActivity info = Robolectric.buildActivity(CurrentUserInfoActivity.class).setup().get();
        info.findViewById(R.id.rl_icon).performClick();
        // The picker's item 1 opens the album, and item 0 (used in the next test) opens the
        // camera.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent album = shadowOf(info).getNextStartedActivity();
        assertEquals(ImageAlbumsActivity.class.getName(), album.getComponent().getClassName());

        // Sends back the result the album screen would give: a list of picked image hashes under
        // "image_hash".
        shadowOf(info).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("image_hash", new ArrayList<>(Arrays.asList("avatar-hash"))));
        // The upload and the profile update run asynchronously; the server record gets a non-empty
        // avatar URL only once both are done.
        waitUntil(() -> !serverUser().avatarUrl.isEmpty());
        synchronized (store) {
            // The store is emptied before each test, so the one stored file is this upload.
            Store.StoredFile image = store.files.values().iterator().next();
            assertEquals(4, image.type);
            assertTrue(Arrays.equals(new byte[]{1, 2, 3, 4}, image.data));
            // Gina's field holds the server's value, because the store holds this same object.
            assertEquals(server.downloadUrl(image.id), gina.avatarUrl);
        }
        // The app's cached account picks up the new URL only after its own reply arrives, so this
        // is awaited separately.
        waitUntil(() -> gina.avatarUrl.equals(AccountManager.getInstance().getAvatarUrl()));
    }

    @Test
    public void changesMyAvatarWithAPhotoTakenWhileTheScreenIsRecreated() throws Exception {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // Without an app that handles ACTION_IMAGE_CAPTURE, the camera item would have nothing to
        // start.
        installCamera();
        ActivityController<CurrentUserInfoActivity> controller =
                Robolectric.buildActivity(CurrentUserInfoActivity.class).setup();
        controller.get().findViewById(R.id.rl_icon).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Writes a real 8x8 PNG at the path the capture intent named, so the crop and upload steps
        // have an image to read.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);

        // The screen turns while the camera is open, so the photo comes back to a new instance.
        CurrentUserInfoActivity info = controller.recreate().get();
        // A camera that was given EXTRA_OUTPUT returns no data, so the recreated screen must still
        // know the photo's path; the crop intent's URI below checks that it does.
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(photo), crop.getData());
        // The crop also returns no data, and the upload then starts from the file.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        waitUntil(() -> !serverUser().avatarUrl.isEmpty());
    }

    @Test
    public void accountRowOpensSettingsWithAnAccountAndBindingWithout() throws Exception {
        CurrentUserInfoActivity info = Robolectric.buildActivity(CurrentUserInfoActivity.class).setup().get();
        assertEquals("gina", text(info, R.id.tv_account));
        info.findViewById(R.id.rl_account).performClick();
        AccountSettingActivity settings = next(info, AccountSettingActivity.class);
        assertEquals("gina", ((EditText) settings.findViewById(R.id.et_account)).getText().toString());
        settings.findViewById(R.id.btn_change_password).performClick();
        next(settings, ChangePasswordActivity.class);

        // The row's target is decided at click time: with an empty account, the same row opens the
        // binding screen instead.
        AccountManager.getInstance().setAccount("");
        info.findViewById(R.id.rl_account).performClick();
        next(info, BindAccountActivity.class);
    }

    @Test
    public void bindsAnAccountAndPasswordToAWeChatOnlyUser() throws Exception {
        // Turns Gina into a WeChat-only user. The record is removed and put back while the lock is
        // held, so server threads never see it half-changed.
        synchronized (store) {
            store.users.remove(gina.id);
            gina.account = null;
            gina.password = null;
            gina.wxId = "wx-gina";
            store.users.put(gina.id, gina);
        }
        // Logs in with the WeChat id through loginWithPhone, because TestApp.login works only with
        // an account and password.
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ApiResultCode> result = new AtomicReference<>();
        LoginHelper.loginWithPhone((isSucceed, code) -> result.set(code), launcher, "wx-gina", "Gina", "");
        waitUntil(() -> result.get() != null);
        assertEquals(ApiResultCode.API_REQUEST_SUCCEED, result.get());
        assertFalse(AccountManager.getInstance().hasAccount());

        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_account)).setText("gina2");
        ((EditText) bind.findViewById(R.id.et_password)).setText("new-password");
        ((EditText) bind.findViewById(R.id.et_password_confirm)).setText("new-password");
        // The save control is the button inside the options menu's action view; see saveButton.
        saveButton(bind).performClick();
        // The screen finishes only after the server accepts the binding.
        waitUntil(bind::isFinishing);

        // The hash depends on the account as well as the password, so the new account "gina2"
        // gives a different hash.
        String hash = FileIconResolver.encryptPassword("gina2", "new-password");
        synchronized (store) {
            assertEquals("gina2", gina.account);
            assertEquals(hash, gina.password);
        }
        assertEquals("gina2", AccountManager.getInstance().getAccount());
        assertEquals(hash, AccountManager.getInstance().getPassword());
    }

    @Test
    public void bindsWeChatToMyAccount() throws Exception {
        CurrentUserInfoActivity info = Robolectric.buildActivity(CurrentUserInfoActivity.class).setup().get();
        info.findViewById(R.id.btn_bind_wx).performClick();

        // The WeChat stand-in answers by starting the app's WXEntryActivity.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building the entry activity with that intent hands the answer to the app, which then
        // asks the server to bind the WeChat account.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        waitUntil(() -> "wx-openid-1".equals(serverUser().wxId));
        // The bind button hides only after the app has handled the server's reply, so it is
        // awaited separately from the server change.
        waitUntil(() -> info.findViewById(R.id.btn_bind_wx).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_wx_account_name).getVisibility());
        assertTrue(AccountManager.getInstance().isWeChatBound());
        assertEquals(serverUser().wxName, text(info, R.id.tv_wx_account_name));
        assertFalse(serverUser().wxName.isEmpty());
    }

    @Test
    public void changesMyPasswordAndRefusesAWrongOldOne() throws Exception {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        fillPasswords(change, "not-my-password", "new-password", "new-password");
        saveButton(change).performClick();
        // The wrong old password is refused by the server, so this toast comes asynchronously and
        // must be awaited.
        waitUntil(() -> "修改密码失败，原密码输入不正确".equals(ShadowToast.getTextOfLatestToast()));

        fillPasswords(change, "old-password", "new-password", "new-passwore");
        saveButton(change).performClick();
        // The mismatched confirmation is rejected on the device before any request is sent, so the
        // toast is already there.
        assertEquals("新密码设置不一致，请重新输入", ShadowToast.getTextOfLatestToast());

        fillPasswords(change, "old-password", "new-password", "new-password");
        saveButton(change).performClick();
        waitUntil(change::isFinishing);
        // The account is unchanged, so the hash is taken over "gina" and the new password.
        String hash = FileIconResolver.encryptPassword("gina", "new-password");
        synchronized (store) {
            assertEquals(hash, gina.password);
        }
        assertEquals(hash, AccountManager.getInstance().getPassword());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turnsPushOffAndOn() {
        // Starts from a known state, so the first click always turns push off.
        AccountPrefs.getInstance().setXgPushEnabled(true);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View push = setting.findViewById(R.id.swt_push);
        push.performClick();
        assertFalse(AccountPrefs.getInstance().isXgPushEnabled());
        assertEquals(setting.getString(R.string.close_message_push), ShadowToast.getTextOfLatestToast());
        push.performClick();
        assertTrue(AccountPrefs.getInstance().isXgPushEnabled());
        assertEquals(setting.getString(R.string.open_message_push), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutEndsTheSessionClearsLocalDataAndGoesBackToStart() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        // Lets the confirmation dialog show before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The server removes the session only when the logout request reaches it.
        waitUntil(() -> {
            synchronized (store) {
                return store.sessions.isEmpty();
            }
        });
        // A current user id of -1 means the app has cleared its stored user.
        waitUntil(() -> AccountPrefs.getInstance().getCurrentUserId() == -1);
        assertEquals("", AccountManager.getInstance().getAccount());
        // The restart is started from the application context, not the settings screen, so it is
        // read from the application's shadow.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void logOutPromptTurnedWithTheScreenCancelsAndKeepsTheSession() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.get().findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating with the prompt open re-shows it, so the negative button clicked below
        // belongs to the new instance's dialog.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("gina", AccountManager.getInstance().getAccount());
        synchronized (store) {
            // Cancelling sends no logout, so Gina's session is still on the server.
            assertFalse(store.sessions.isEmpty());
        }
    }

    /** The app is version 1: the server's latest and lowest supported versions decide the answer. */
    @Test
    @Config(shadows = AccountSettingsTest.DownloadedApk.class)
    public void aboutShowsTheVersionAndChecksForEachKindOfUpdate() throws Exception {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("1.0", text(about, R.id.xmq_version_textview));
        View check = about.findViewById(R.id.check_update_textView);

        // The latest and lowest versions both equal the app's version 1, so no dialog appears,
        // only the "latest version" toast.
        setUpdate(1, 1, "");
        check.performClick();
        waitUntil(() -> about.getString(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast()));

        // An optional update downloads at once; the completed download starts its install.
        setUpdate(2, 1, "Faster boards");
        // The latest version 2 is above 1 but the lowest version 1 is not, so an optional dialog
        // appears with the intro as its message.
        check.performClick();
        AlertDialog optional = waitForUpdateDialog(null);
        assertEquals("Faster boards", shadowOf(optional).getMessage().toString());
        optional.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(optional.isShowing());
        assertFalse(about.isFinishing());
        // Copies an existing file from the target directory so the download has real content to
        // point at.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
        java.nio.file.Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
        // The shadow's query reports this path as the download's local file.
        DownloadedApk.file = apk.getPath();
        // Broadcasts completion with the id that enqueue recorded, as the device would when the
        // download ends.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, DownloadedApk.id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());

        // The lowest supported version 2 is above the app's 1, so the update is required and its
        // dialog cannot be cancelled.
        setUpdate(2, 2, "Old protocol ends");
        check.performClick();
        // Passing the earlier dialog makes the wait ignore it, because it may still be the latest
        // one.
        AlertDialog required = waitForUpdateDialog(optional);
        assertEquals("Old protocol ends", shadowOf(required).getMessage().toString());
        assertFalse(shadowOf(required).isCancelable());
    }

    /** The device's download manager: it tells the id it gave and the file it downloaded to. */
    @Implements(DownloadManager.class)
    public static class DownloadedApk extends ShadowDownloadManager {
        /**
         * Static because Robolectric creates the shadow instance itself. The test reads id and
         * sets file through the class.
         */
        static long id;
        static String file;

        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            // Records the id the base shadow gives out and returns it unchanged.
            return id = super.enqueue(request);
        }

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // Whatever the query, the cursor reports one row whose single column is the file path
            // the test set.
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_LOCAL_FILENAME});
            cursor.addRow(new Object[]{file});
            return cursor;
        }
    }

    @Test
    public void sendsASuggestionFromAbout() {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        about.findViewById(R.id.comment_textView).performClick();
        SuggestionActivity suggestion = next(about, SuggestionActivity.class);
        ((EditText) suggestion.findViewById(R.id.contentEditText)).setText("Dark mode, please");
        suggestion.findViewById(R.id.confirmTextView).performClick();
        // The toast shows the entered text, so this checks what the screen did with the input.
        assertEquals("Dark mode, please", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    private Store.User serverUser() {
        // Server threads write users while the test runs, so the record is read under the store's
        // lock.
        synchronized (store) {
            return store.users.get(gina.id);
        }
    }

    private static AlertDialog waitForUpdateDialog(AlertDialog previous) throws Exception {
        // Accepts only a newly shown AlertDialog that already has a title, so earlier dialogs and
        // dialogs without a title are passed over.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing()
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.prompt_update),
                shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static View saveButton(Activity activity) {
        // The save control lives in the action view of the menu item "complete", so it is reached
        // through the shadow's options menu.
        return shadowOf(activity).getOptionsMenu().findItem(R.id.complete).getActionView().findViewById(R.id.btn_ok);
    }

    private static void fillPasswords(Activity change, String original, String password, String confirm) {
        ((EditText) change.findViewById(R.id.et_original_password)).setText(original);
        ((EditText) change.findViewById(R.id.et_password)).setText(password);
        ((EditText) change.findViewById(R.id.et_password_confirm)).setText(confirm);
    }
}
