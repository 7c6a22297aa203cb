package com.ellerio.xiaokanban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.ellerio.stubserver.StubServer;
import com.ellerio.xiaokanban.covers.CoverRepository;
import com.ellerio.xiaokanban.covers.IconRepository;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.ClientPreloginListener;
import com.ellerio.xiaokanban.net.request.ClientPreloginRequestBuilder;
import com.ellerio.xiaokanban.net.request.ClientPreloginResponse;
import com.ellerio.xiaokanban.utils.AccountPrefs;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.wxapi.WeChatManager;
import com.ellerio.xiaomiquan.XmqApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The Application named in the manifest starts the app's parts; login and sync rest on them.
 * Robolectric unmounts the external storage after each test, so the start-up test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppStartTest {

    private static StubServer server;

    /** The property must be set before Robolectric creates the Application of each test. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("xiaokanban.baseUrl", server.url());
        // As on a device, the external storage is mounted when the app starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("xiaokanban.baseUrl");
        server.stop();
    }

    @Test
    public void applicationRunsEveryStartUpStep() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XmqApplication);
        assertSame(RuntimeEnvironment.getApplication(), XmqApplication.getInstance());
        assertSame(RuntimeEnvironment.getApplication(), XmqApplication.getContext());

        assertNotNull(ExternalStorageManager.getInstance().getHeadImageDir());
        assertNotNull(AccountPrefs.getInstance());
        assertNotNull(AccountManager.getInstance());
        assertNotNull(ImageLoader.getInstance());
        assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
        assertNotNull(CoverRepository.getInstance());
        assertNotNull(IconRepository.getInstance());
        assertNotNull(RequestManager.getInstance());
        assertTrue(BaseRequest.buildSessionActionUrl("mi_get_settings", "s").startsWith(server.url()));

        // The server accepts the session key only if it was sealed with the key loaded at start.
        final AtomicReference<ApiResult> reply = new AtomicReference<>();
        RequestManager.getInstance().add(this, new ClientPreloginRequestBuilder(new ClientPreloginListener() {
            @Override
            protected boolean shouldDeliver() {
                return true;
            }

            @Override
            protected void onResponse(ApiResult result, ClientPreloginResponse data) {
                reply.set(result);
            }
        }).execute());
        waitFor(reply);
        assertTrue(reply.get().describe(), reply.get().isSucceed());
    }

    @Test
    public void loginDecidesAutoLoginAndSyncLoadsServerSettings() throws Exception {
        long userId = addUser("ann@example.com", "hash-1");
        AccountManager account = AccountManager.getInstance();
        // First start: nobody is logged in, so the main screen would restart the app.
        assertTrue(account.isInvalidState());
        assertTrue(account.shouldAutoLogin());

        // The start screen readies the WeChat sign-in before it logs in.
        WeChatManager.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<ApiResultCode> login = new AtomicReference<>();
        LoginHelper.loginWithAccount(new LoginListener() {
            @Override
            public void onLoginResult(boolean isSucceed, ApiResultCode code) {
                login.set(code);
            }
        }, activity, "ann@example.com", "hash-1");
        waitFor(login);
        assertEquals(ApiResultCode.API_REQUEST_SUCCEED, login.get());
        assertEquals(userId, account.getId());
        assertFalse(account.isInvalidState());
        // While the session holds, the start screen syncs without logging in again.
        assertFalse(account.shouldAutoLogin());

        assertFalse(FileIconResolver.isSupportedType("pdf"));
        final AtomicReference<Boolean> synced = new AtomicReference<>();
        DataSyncManager.sync(new CompletionListener() {
            @Override
            public void onComplete() {
                synced.set(true);
            }
        });
        waitFor(synced);
        assertTrue(FileIconResolver.isSupportedType("pdf"));
        assertEquals("application/pdf", FileIconResolver.resolveMimeType("/sdcard/plan.pdf"));

        // A new process keeps the stored account but not the session: it logs in again.
        AccountManager.initialize(RuntimeEnvironment.getApplication());
        account = AccountManager.getInstance();
        assertEquals("ann@example.com", account.getAccount());
        assertEquals("hash-1", account.getPassword());
        assertTrue(account.shouldAutoLogin());
        assertTrue(account.isInvalidState());

        // Logout forgets the credentials, so the next start shows the login buttons.
        account.clearAccount();
        assertFalse(account.hasAccount());
        assertEquals("", account.getPassword());
    }

    private static long addUser(String name, String passwordHash) {
        com.ellerio.stubserver.Store.User user = new com.ellerio.stubserver.Store.User();
        synchronized (server.store) {
            user.id = server.store.nextId();
        }
        user.account = name;
        user.password = passwordHash;
        user.name = name;
        user.joinTime = server.store.now();
        synchronized (server.store) {
            server.store.users.put(user.id, user);
        }
        return user.id;
    }

    /** Volley answers on its own threads and delivers on the main looper: wait a bounded time. */
    private static void waitFor(AtomicReference<?> reply) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (reply.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply", reply.get());
    }
}
