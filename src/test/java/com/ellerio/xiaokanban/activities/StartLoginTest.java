/*
 * Walks each way onto the start screen under Robolectric, with the shared store from TestApp on
 * the server side. Each test builds StartActivity and clicks through to the register/login form or
 * the WeChat path. It then checks the store's records and that StartActivity went on to start
 * MainActivity. Asynchronous work is awaited with waitUntil, and store reads are wrapped in
 * synchronized (store) so they share the store's lock. The helpers at the end turn the first-use
 * mark off, fill the form, and hand a finished form's result back to the start screen.
 */
package com.ellerio.xiaokanban.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.ellerio.stubserver.Store;
import com.ellerio.stubserver.WeChatService;
import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.TestApp;
import com.ellerio.xiaokanban.utils.AccountPrefs;
import com.ellerio.xiaokanban.wxapi.WXEntryActivity;
import com.ellerio.xiaokanban.wxapi.WeChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The way into the app: welcome pages, register, log in, auto-login, WeChat sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest extends TestApp {

    @Test
    public void firstStartShowsWelcomePagesAndSkipShowsLoginButtons() throws Exception {
        // setup() runs create, start and resume; with nothing stored yet this is a first start, so
        // the pager must show its three welcome pages.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager pager = (ViewPager) start.findViewById(R.id.vp_splash);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());

        // The pager hides at once on the click, but the login buttons are only checked after
        // idle() has let pending work run.
        start.findViewById(R.id.btn_skip).performClick();
        assertEquals(View.GONE, pager.getVisibility());
        idle();
        assertEquals(View.VISIBLE, start.findViewById(R.id.ll_login_register).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.btn_login_by_wechat).getVisibility());

        // The next start goes straight to the login buttons.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A freshly built activity shows no pager, so skipping must have stored the first-use
        // mark.
        assertEquals(View.GONE, again.findViewById(R.id.vp_splash).getVisibility());
    }

    @Test
    public void registerArrivesAtTheMainScreen() throws Exception {
        StartActivity start = startWithoutSplash();
        start.findViewById(R.id.tv_register).performClick();
        RegisterAndLoginActivity form = next(start, RegisterAndLoginActivity.class);
        // Register and login share one form; the confirm-password field tells the modes apart,
        // visible here and gone in login mode.
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_password_confirm).getVisibility());

        // Both password fields hold the same text, so any confirm check on the form passes.
        fill(form, "carol", "secret-pw", "secret-pw");
        form.findViewById(R.id.btn_ok).performClick();
        // The form finishing is the sign that registration went through; it is awaited because the
        // request completes asynchronously.
        waitUntil(form::isFinishing);

        synchronized (store) {
            Store.User carol = store.userByAccount("carol");
            assertNotNull(carol);
            // The store holds the value derived by FileIconResolver.encryptPassword(account,
            // password), not the typed text, so the test derives it the same way from "carol" and
            // "secret-pw".
            assertEquals(FileIconResolver.encryptPassword("carol", "secret-pw"), carol.password);
        }
        // Registration also leaves the new account signed in.
        assertEquals("carol", AccountManager.getInstance().getAccount());
        // The form's result is not delivered to the start screen on its own, so returnResult
        // passes it on; only after that does the start screen open MainActivity and finish.
        returnResult(start, form);
        waitUntil(() -> started(start, MainActivity.class));
        assertTrue(start.isFinishing());
    }

    @Test
    public void loginWithWrongPasswordShowsTheMessageThenRightOneGetsIn() throws Exception {
        // The user is seeded with the already derived password, the same form registration stores.
        user("dave", FileIconResolver.encryptPassword("dave", "right-pw"));
        StartActivity start = startWithoutSplash();
        start.findViewById(R.id.tv_login).performClick();
        RegisterAndLoginActivity form = next(start, RegisterAndLoginActivity.class);
        assertEquals(View.GONE, form.findViewById(R.id.et_password_confirm).getVisibility());

        fill(form, "dave", "wrong-pw", null);
        form.findViewById(R.id.btn_ok).performClick();
        // The failed login is recognised only by this exact toast text.
        waitUntil(() -> "您输入的帐号或密码不正确，请重新输入。".equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the form stays open with OK enabled again, so the same form is reused
        // for the second try.
        assertTrue(!form.isFinishing() && form.findViewById(R.id.btn_ok).isEnabled());

        fill(form, "dave", "right-pw", null);
        form.findViewById(R.id.btn_ok).performClick();
        waitUntil(form::isFinishing);
        returnResult(start, form);
        waitUntil(() -> started(start, MainActivity.class));
    }

    @Test
    public void nextStartLogsInWithTheStoredAccount() throws Exception {
        // Stores everything the next start reads for auto-login: first-use off, the current user
        // id, the account and the derived password.
        long id = user("erin", FileIconResolver.encryptPassword("erin", "erin-pw")).id;
        AccountPrefs.getInstance().setFirstUseMark(false);
        AccountPrefs.getInstance().setCurrentUserId(id);
        AccountManager.getInstance().setAccount("erin");
        AccountManager.getInstance().setPassword(FileIconResolver.encryptPassword("erin", "erin-pw"));

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The progress bar is visible while the stored credentials are in use, instead of the
        // login buttons.
        assertEquals(View.VISIBLE, start.findViewById(R.id.progress_bar).getVisibility());
        waitUntil(() -> started(start, MainActivity.class));
        synchronized (store) {
            // containsValue(id) checks that some session in the store maps to erin's user id.
            assertTrue(store.sessions.containsValue(id));
        }
    }

    @Test
    public void weChatSignInCreatesTheUserFromTheWeChatProfile() throws Exception {
        synchronized (store) {
            // WX_USER holds the profile the store's WeChat service returns during this sign-in.
            store.extra.put(WeChatService.WX_USER,
                    map("openid", "wx-frank", "unionid", "u-frank", "nickname", "Frank", "headimgurl", ""));
        }
        StartActivity start = startWithoutSplash();
        start.findViewById(R.id.btn_login_by_wechat).performClick();
        // Starting the WeChat sign-in finishes the start screen, so the rest of the flow arrives
        // as new intents.
        assertTrue(start.isFinishing());

        // The WeChat stand-in answers by starting the app's WXEntryActivity, which restarts the
        // start screen with the code.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // WXEntryActivity, built from the answer intent, forwards to a new StartActivity that
        // carries the code.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        Intent withCode = shadowOf(entry).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), withCode.getComponent().getClassName());
        // The restarted start screen uses the code; with no user for that WeChat id in the store,
        // one is created from the profile.
        StartActivity signedIn = Robolectric.buildActivity(StartActivity.class, withCode).setup().get();

        waitUntil(() -> started(signedIn, MainActivity.class));
        synchronized (store) {
            Store.User frank = store.userByWxId("wx-frank");
            assertNotNull(frank);
            assertEquals("Frank", frank.name);
            // A user created this way has no account name, only the WeChat id and nickname.
            assertNull(frank.account);
        }
        // My info shows the WeChat name and offers no binding.
        CurrentUserInfoActivity info = Robolectric.buildActivity(CurrentUserInfoActivity.class).setup().get();
        // The info screen reads the user just signed in, so it shows the WeChat nickname.
        assertEquals("Frank", text(info, R.id.tv_wx_account_name));
        assertEquals(View.GONE, info.findViewById(R.id.btn_bind_wx).getVisibility());

        // A code the sign-in service refuses leaves the user at the login buttons.
        synchronized (store) {
            // WX_REFUSE makes the WeChat service reject the next code.
            store.extra.put(WeChatService.WX_REFUSE, Boolean.TRUE);
        }
        // clearAuth drops what the first sign-in left in WeChatManager, so this start has to go
        // through the refused code.
        WeChatManager.getInstance().clearAuth();
        StartActivity refused = Robolectric.buildActivity(StartActivity.class,
                new Intent(withCode).putExtra("StartActivity_WX_CODE", "other-code")).setup().get();
        waitUntil(() -> "获取微信信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_login_register).getVisibility());
    }

    // ---- helpers

    private StartActivity startWithoutSplash() {
        // With the first-use mark off, StartActivity skips the welcome pages; idle() lets the
        // login buttons appear before a test clicks them.
        AccountPrefs.getInstance().setFirstUseMark(false);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        return start;
    }

    /** Hands the form's result back to the start screen, as the system does when it closes. */
    private static void returnResult(StartActivity start, Activity form) {
        // Robolectric pairs a result with the earlier startActivityForResult whose intent matches
        // this one, so the request must name RegisterAndLoginActivity.
        Intent request = new Intent(start, RegisterAndLoginActivity.class);
        shadowOf(start).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    private static boolean started(Activity from, Class<?> type) {
        // peek leaves the intent queued, so started can be polled again and again by waitUntil; it
        // is false until something has been started.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent != null && type.getName().equals(intent.getComponent().getClassName());
    }

    private static void fill(Activity form, String account, String password, String confirm) {
        ((EditText) form.findViewById(R.id.et_account)).setText(account);
        ((EditText) form.findViewById(R.id.et_password)).setText(password);
        // Login mode passes null for confirm, because that field is hidden there.
        if (confirm != null)
            ((EditText) form.findViewById(R.id.et_password_confirm)).setText(confirm);
    }
}
