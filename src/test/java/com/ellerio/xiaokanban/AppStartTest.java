package com.ellerio.xiaokanban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ellerio.xiaokanban.covers.CoverRepository;
import com.ellerio.xiaokanban.covers.IconRepository;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.ClientPreloginListener;
import com.ellerio.xiaokanban.net.request.ClientPreloginRequestBuilder;
import com.ellerio.xiaokanban.net.request.ClientPreloginResponse;
import com.ellerio.xiaokanban.utils.AccountPrefs;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaomiquan.XmqApplication;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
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
public class AppStartTest extends TestApp {

    /** As on a device, the external storage is mounted when the app starts. */
    @BeforeClass
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
        waitUntil(() -> reply.get() != null);
        assertTrue(reply.get().describe(), reply.get().isSucceed());
    }

    @Test
    public void loginDecidesAutoLoginAndSyncLoadsServerSettings() throws Exception {
        long userId = user("ann@example.com", "hash-1").id;
        AccountManager account = AccountManager.getInstance();
        // First start: nobody is logged in, so the main screen would restart the app.
        assertTrue(account.isInvalidState());
        assertTrue(account.shouldAutoLogin());

        login("ann@example.com", "hash-1");
        assertEquals(userId, account.getId());
        assertFalse(account.isInvalidState());
        // While the session holds, the start screen syncs without logging in again.
        assertFalse(account.shouldAutoLogin());

        // Before the sync the app's own document types hold, after it the server's list.
        assertTrue(FileIconResolver.isSupportedType("pptx"));
        sync();
        assertTrue(FileIconResolver.isSupportedType("pdf"));
        assertFalse(FileIconResolver.isSupportedType("pptx"));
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
}
