package com.ellerio.stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement server of the app (loopback HTTP, protocol of shared/map/api.md). Run on its own:
 * main(port); in tests: {@code StubServer s = StubServer.start(0); ... s.url() ... s.stop();}.
 *
 * How to add actions (no edit of this file needed):
 * 1. Write an area class in this package, e.g. {@code GroupActions}, with
 *    {@code static void register(StubServer s) { s.register("mi_get_group_list", req -> ...); }}.
 * 2. Add one line {@code GroupActions.register(s);} to {@link Areas#registerAll}.
 * An {@link Action} gets a {@link Request} (req_data, logged-in user, the shared {@link Store})
 * and returns resp_data: a Map (LinkedHashMap keeps member order; null values are left out, as
 * the client needs), a Gson JsonObject, or null for {}. Throw {@link ApiError} for result 0 +
 * code. Actions run one at a time, synchronized on the Store; a long poll may call
 * {@code req.store.wait(ms)} (that releases the lock) and {@link Store#changed()} wakes it.
 */
public class StubServer {
    public static final String API_PATH = "/v0.37/api.php";
    public static final String UPLOAD_PATH = "/upload";
    public static final String FILES_PATH = "/files/";

    public final Store store = new Store();

    private final Map<String, Action> actions = new HashMap<>();
    /** client_session_id -> AES key sent at prelogin; every id ever issued stays valid. */
    private final Map<String, byte[]> clientKeys = new ConcurrentHashMap<>();
    private final PrivateKey privateKey;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    public boolean verbose;

    public StubServer() {
        privateKey = loadPrivateKey();
        Areas.registerAll(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8037;
        StubServer server = new StubServer();
        server.verbose = true;
        server.listen(port);
        System.out.println("stub server at " + server.url());
        System.out.println("point the app at it with -Dxiaokanban.baseUrl=" + server.url()
                + " -Dxiaokanban.wxApiUrl=" + server.root());
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.listen(port);
        return server;
    }

    public void register(String action, Action a) {
        actions.put(action, a);
    }

    /** Base URL as the client uses it (ends in '?'): the value of xiaokanban.baseUrl. */
    public String url() {
        return root() + API_PATH + "?";
    }

    /** http://127.0.0.1:PORT, prefix of upload and download URLs. */
    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext(API_PATH, this::handleApi);
        http.createContext(UPLOAD_PATH, this::handleUpload);
        http.createContext(FILES_PATH, this::handleDownload);
        WeChatService.register(this, http);
        http.start();
    }

    // ---- /api.php?action=NAME&client_session_id=ID

    private void handleApi(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = query(ex);
            String action = query.get("action");
            byte[] body = readAll(ex.getRequestBody());
            if ("mi_client_prelogin".equals(action)) {
                prelogin(ex, body);
                return;
            }
            String clientSessionId = query.get("client_session_id");
            byte[] key = clientSessionId == null ? null : clientKeys.get(clientSessionId);
            if (key == null) {
                send(ex, 403, new byte[0]);
                return;
            }
            JsonObject json = JsonParser.parseString(
                    new String(aes(Cipher.DECRYPT_MODE, key, body), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement userSession = json.get("user_session_id");
            JsonElement reqData = json.get("req_data");
            Request req = new Request(this, action, clientSessionId,
                    userSession == null || userSession.isJsonNull() ? null : userSession.getAsString(),
                    reqData != null && reqData.isJsonObject() ? reqData.getAsJsonObject() : new JsonObject());
            if (verbose)
                System.out.println(action + " " + json);
            sendEnvelope(ex, key, run(req));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new byte[0]);
        }
    }

    private Map<String, Object> run(Request req) {
        Action action = actions.get(req.action);
        Map<String, Object> reply = new LinkedHashMap<>();
        Object data;
        if (action == null) {
            reply.put("result", 0);
            reply.put("code", 1);
            reply.put("info", "no such action: " + req.action);
            data = null;
        } else {
            try {
                synchronized (store) {
                    data = action.handle(req);
                }
                reply.put("result", 1);
                reply.put("code", 0);
                reply.put("info", "");
            } catch (ApiError e) {
                // A long poll that ends without a change is answered as a success with its code.
                reply.put("result", e.code == SyncActions.WAIT_TIMEOUT_CODE ? 1 : 0);
                reply.put("code", e.code);
                reply.put("info", String.valueOf(e.getMessage()));
                data = null;
            }
        }
        // resp_data last: the client stops reading the envelope after it.
        reply.put("resp_data", data == null ? new JsonObject() : data);
        return reply;
    }

    private void prelogin(HttpExchange ex, byte[] body) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] key = rsa.doFinal(body);
        if (key.length != 16) {
            send(ex, 400, new byte[0]);
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        clientKeys.put(id, key);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", 1);
        reply.put("code", 0);
        reply.put("info", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("client_session_id", id);
        reply.put("resp_data", data);
        sendEnvelope(ex, key, reply);
    }

    // ---- uploads (raw bytes to a post_url made by uploadUrl) and downloads (plain GET)

    /** post_url for a file or image that still needs its bytes. */
    public String uploadUrl(String clientSessionId, long fileId) {
        return root() + UPLOAD_PATH + "?client_session_id=" + clientSessionId + "&file_id=" + fileId;
    }

    /** URL that serves the bytes of a stored file or image. */
    public String downloadUrl(long fileId) {
        return root() + FILES_PATH + fileId;
    }

    private void handleUpload(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = query(ex);
            byte[] key = clientKeys.get(String.valueOf(query.get("client_session_id")));
            if (key == null) {
                send(ex, 403, new byte[0]);
                return;
            }
            byte[] data = readAll(ex.getRequestBody());
            Map<String, Object> reply = new LinkedHashMap<>();
            synchronized (store) {
                Store.StoredFile file = store.files.get(Long.parseLong(query.get("file_id")));
                if (file == null) {
                    reply.put("result", 0);
                    reply.put("code", 1903);
                } else if (data.length == 0) {
                    reply.put("result", 0);
                    reply.put("code", 1905);
                } else {
                    file.data = data;
                    file.size = data.length;
                    file.referTime = store.now();
                    reply.put("result", 1);
                    reply.put("code", 0);
                }
            }
            sendEnvelope(ex, key, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new byte[0]);
        }
    }

    private void handleDownload(HttpExchange ex) throws IOException {
        byte[] data = null;
        try {
            long id = Long.parseLong(ex.getRequestURI().getPath().substring(FILES_PATH.length()));
            synchronized (store) {
                Store.StoredFile file = store.files.get(id);
                if (file != null)
                    data = file.data;
            }
        } catch (NumberFormatException e) {
            data = null;
        }
        if (data == null)
            send(ex, 404, new byte[0]);
        else
            send(ex, 200, data);
    }

    // ---- encoding

    private void sendEnvelope(HttpExchange ex, byte[] key, Map<String, Object> reply) throws Exception {
        String text = new GsonBuilder().disableHtmlEscaping().create().toJson(reply);
        if (verbose)
            System.out.println("  -> " + text);
        send(ex, 200, aes(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8)));
    }

    /** IV(16) || AES/CBC/PKCS5 ciphertext, both ways (client's BaseRequest.encrypt/decrypt). */
    private byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        byte[] iv;
        byte[] in;
        if (mode == Cipher.ENCRYPT_MODE) {
            iv = new byte[16];
            random.nextBytes(iv);
            in = data;
        } else {
            iv = Arrays.copyOf(data, 16);
            in = Arrays.copyOfRange(data, 16, data.length);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] out = cipher.doFinal(in);
        if (mode == Cipher.DECRYPT_MODE)
            return out;
        byte[] result = Arrays.copyOf(iv, 16 + out.length);
        System.arraycopy(out, 0, result, 16, out.length);
        return result;
    }

    private static PrivateKey loadPrivateKey() {
        try {
            String pem = ServerKey.PRIVATE_PEM.replace("-----BEGIN PRIVATE KEY-----", "")
                    .replace("-----END PRIVATE KEY-----", "").replaceAll("\\s", "");
            return KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> result = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String part : q.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0)
                    result.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
