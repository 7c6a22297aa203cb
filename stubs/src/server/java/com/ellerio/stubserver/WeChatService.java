package com.ellerio.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Plain stand-in for the WeChat sign-in service's two endpoints the app calls (GET, JSON answers):
 * /sns/oauth2/access_token exchanges a sign-in code (once) for a token of the WeChat user set in
 * the store, /sns/userinfo answers that user's profile for the token. The app reaches it through
 * the system property xiaokanban.wxApiUrl = {@link StubServer#root()}. No real service behind it.
 */
public final class WeChatService {
    /**
     * store.extra key: the signed-in WeChat user, a Map with openid, unionid, nickname, headimgurl
     * (strings). Absent = a default user.
     */
    public static final String WX_USER = "wx.user";
    /** store.extra key: Boolean.TRUE makes the service refuse every code (errcode 40029). */
    public static final String WX_REFUSE = "wx.refuse";

    private final Store store;
    private final Set<String> usedCodes = new HashSet<>();
    /** access_token -> WeChat user it was issued for */
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();

    private WeChatService(Store store) {
        this.store = store;
    }

    static void register(StubServer server, HttpServer http) {
        WeChatService service = new WeChatService(server.store);
        http.createContext("/sns/oauth2/access_token", service::accessToken);
        http.createContext("/sns/userinfo", service::userInfo);
    }

    private void accessToken(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        Map<String, Object> reply = new HashMap<>();
        synchronized (store) {
            String code = q.get("code");
            if (code == null || code.isEmpty() || usedCodes.contains(code)
                    || Boolean.TRUE.equals(store.extra.get(WX_REFUSE))) {
                reply.put("errcode", 40029);
                reply.put("errmsg", "invalid code");
            } else {
                usedCodes.add(code);
                Map<String, Object> user = user();
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user);
                reply.put("access_token", token);
                reply.put("expires_in", 7200);
                reply.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
                reply.put("openid", user.get("openid"));
                reply.put("scope", "snsapi_userinfo");
                reply.put("unionid", user.get("unionid"));
            }
        }
        send(ex, reply);
    }

    private void userInfo(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        Map<String, Object> reply = new HashMap<>();
        synchronized (store) {
            Map<String, Object> user = tokens.get(q.get("access_token"));
            if (user == null || !String.valueOf(user.get("openid")).equals(q.get("openid"))) {
                reply.put("errcode", 40001);
                reply.put("errmsg", "invalid credential");
            } else {
                reply.putAll(user);
                reply.put("sex", 1);
                reply.put("country", "CN");
                reply.put("province", "");
                reply.put("city", "");
            }
        }
        send(ex, reply);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> user() {
        Object user = store.extra.get(WX_USER);
        if (user != null)
            return (Map<String, Object>) user;
        return AccountActions.map("openid", "wx-openid-1", "unionid", "wx-unionid-1",
                "nickname", "WeChat user", "headimgurl", "");
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> result = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String part : q.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0)
                    result.put(part.substring(0, eq),
                            URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static void send(HttpExchange ex, Map<String, Object> reply) throws IOException {
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }
}
