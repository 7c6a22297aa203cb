/*
 * Each test starts a stub server on a free port, points the app at it through a system property,
 * and initializes RequestManager. It then runs a prelogin request, which must succeed before the
 * test goes on. Every request carries a listener that stores what it receives into a Reply, and
 * send queues the request and waits until the result is set. The tests cover registering twice,
 * logging in and the session it leaves on the server, a refused password, and the two-step upload,
 * where a preupload returns a post URL and the raw bytes are then posted to it.
 */
package com.ellerio.xiaokanban.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellerio.stubserver.StubServer;
import com.ellerio.xiaokanban.TestApp;
import com.ellerio.xiaokanban.net.request.ClientPreloginListener;
import com.ellerio.xiaokanban.net.request.ClientPreloginRequestBuilder;
import com.ellerio.xiaokanban.net.request.ClientPreloginResponse;
import com.ellerio.xiaokanban.net.request.PreUploadFileListener;
import com.ellerio.xiaokanban.net.request.PreUploadFileResponse;
import com.ellerio.xiaokanban.net.request.PreUploadFileTask;
import com.ellerio.xiaokanban.net.request.UserLoginListener;
import com.ellerio.xiaokanban.net.request.UserLoginRequestBuilder;
import com.ellerio.xiaokanban.net.request.UserLoginResponse;
import com.ellerio.xiaokanban.net.request.UserRegisterListener;
import com.ellerio.xiaokanban.net.request.UserRegisterRequestBuilder;
import com.ellerio.xiaokanban.net.request.UserRegisterResponse;
import com.ellerio.xiaokanban.utils.CryptoUtils;
import com.ellerio.xiaokanban.utils.HttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Account basics and the two-step upload, through the app's requests against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndUploadTest {

    /**
     * Each test gets a new server, so accounts, sessions and files do not carry over between
     * tests.
     */
    private StubServer server;

    /** What a listener received. */
    private static class Reply<D> {
        /**
         * result is also the flag that send waits on, so every listener must set it. data is kept
         * only where the test reads it.
         */
        ApiResult result;
        D data;
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and its URL is then published for the app to
        // read.
        server = StubServer.start(0);
        System.setProperty("xiaokanban.baseUrl", server.url());
        assertTrue(RequestManager.initialize(RuntimeEnvironment.getApplication(), false));

        final Reply<ClientPreloginResponse> reply = new Reply<>();
        send(new ClientPreloginRequestBuilder(new ClientPreloginListener() {
            @Override
            protected boolean shouldDeliver() {
                return true;
            }

            @Override
            protected void onResponse(ApiResult result, ClientPreloginResponse data) {
                reply.result = result;
            }
        }), reply);
        assertTrue(reply.result.isSucceed());
    }

    @After
    public void tearDown() {
        System.clearProperty("xiaokanban.baseUrl");
        server.stop();
    }

    @Test
    public void registerThenLogin() throws Exception {
        // Registering the same account again, even with another password, fails with the
        // account-exists code.
        assertTrue(register("ann@example.com", "hash-1").isSucceed());
        assertEquals(ApiResultCode.USER_REGISTER_FAILED_AS_ACCOUNT_EXISTED,
                register("ann@example.com", "hash-2").getCode());

        Reply<UserLoginResponse> login = login("ann@example.com", "hash-1");

        assertTrue(login.result.isSucceed());
        assertEquals("ann@example.com", login.data.getUser().getAccount());
        // The session id the client now holds is a key in the server's session map, so the login
        // also recorded a session.
        assertTrue(server.store.sessions.containsKey(BaseRequest.getUserSessionId()));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        register("bob@example.com", "right");

        Reply<UserLoginResponse> login = login("bob@example.com", "wrong");

        assertFalse(login.result.isSucceed());
        // A wrong password gets the same code as an unknown user, and no session is created.
        assertEquals(ApiResultCode.USER_LOGIN_FAILED_AS_NO_SUCH_USER, login.result.getCode());
        assertTrue(server.store.sessions.isEmpty());
    }

    @Test
    public void uploadThenDownload() throws Exception {
        register("cat@example.com", "pw");
        login("cat@example.com", "pw");
        byte[] bytes = "minutes of the kickoff".getBytes(StandardCharsets.UTF_8);
        // The SHA-256 of the content goes with the preupload. Because the second preupload sends
        // the same hash, it gets the same file id.
        String hash = CryptoUtils.sha256(bytes);

        Reply<PreUploadFileResponse> pre = preupload("minutes.txt", hash);
        assertTrue(pre.data.getPostUrl().length() > 0);
        // The bytes go to the post URL that preupload returned, and the first argument is a fresh
        // random string each time.
        byte[] reply = HttpUtils.httpPostStream(UUID.randomUUID().toString(), pre.data.getPostUrl(),
                new BufferedInputStream(new ByteArrayInputStream(bytes)));
        // The reply is decrypted with BaseRequest.decrypt before being read as JSON, and its
        // result field must be 1.
        assertEquals(1, new JSONObject(new String(BaseRequest.decrypt(reply), "UTF-8")).getInt("result"));

        // Downloading by the returned file id must give back exactly the bytes that were posted.
        try (InputStream in = new URL(server.downloadUrl(pre.data.getFileId())).openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
        // The same content again needs no upload: the known id comes back with an empty post_url.
        Reply<PreUploadFileResponse> again = preupload("copy.txt", hash);
        assertEquals(pre.data.getFileId(), again.data.getFileId());
        assertEquals("", again.data.getPostUrl());
    }

    private ApiResult register(String account, String password) throws Exception {
        final Reply<UserRegisterResponse> reply = new Reply<>();
        // register passes the account and password to the constructor, while login sets them
        // afterwards.
        send(new UserRegisterRequestBuilder(new UserRegisterListener() {
            @Override
            protected boolean shouldDeliver() {
                return true;
            }

            @Override
            protected void onResponse(ApiResult result, UserRegisterResponse data) {
                reply.result = result;
            }
        }, account, password), reply);
        return reply.result;
    }

    private Reply<UserLoginResponse> login(String account, String password) throws Exception {
        final Reply<UserLoginResponse> reply = new Reply<>();
        send(new UserLoginRequestBuilder(new UserLoginListener() {
            @Override
            protected boolean shouldDeliver() {
                return true;
            }

            @Override
            protected void onResponse(ApiResult result, UserLoginResponse data) {
                reply.result = result;
                reply.data = data;
            }
        }).setAccount(account).setPassword(password), reply);
        return reply;
    }

    private Reply<PreUploadFileResponse> preupload(String name, String hash) throws Exception {
        final Reply<PreUploadFileResponse> reply = new Reply<>();
        send(new PreUploadFileTask(new PreUploadFileListener() {
            @Override
            protected boolean shouldDeliver() {
                return true;
            }

            @Override
            protected void onResponse(ApiResult result, PreUploadFileResponse data) {
                reply.result = result;
                reply.data = data;
            }
        }, name, hash), reply);
        // preupload asserts success itself, so callers read data without checking the result.
        assertTrue(reply.result.isSucceed());
        return reply;
    }

    /** Queues the built request and waits (bounded) until Volley has delivered it. */
    private void send(RequestBuilder builder, Reply<?> reply) throws Exception {
        RequestManager.getInstance().add(this, builder.execute());
        // The wait ends only when result is set, so a listener that never sets it makes the wait
        // run out.
        TestApp.waitUntil(() -> reply.result != null);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Copies in 4096-byte chunks until read returns no more bytes.
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
