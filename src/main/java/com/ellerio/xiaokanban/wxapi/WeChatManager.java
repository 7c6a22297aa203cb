/*
 * Process-wide holder for WeChat login and sharing. init creates the single instance, loading
 * saved token fields from AccountPrefs and registering the app when WeChat is installed;
 * getInstance returns null until init has run. requestAuth starts the SDK's authorization flow.
 * fetchAccessToken then trades the returned code for tokens and profile data through synchronous
 * HTTP GETs, storing them in tokenInfo and userInfo. shareWebpage sends a web page link with a
 * thumbnail, and clearAuth wipes both stores.
 */
package com.ellerio.xiaokanban.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.BitmapUtils;
import com.ellerio.xiaokanban.utils.HttpUtils;
import com.ellerio.xiaokanban.utils.TimeUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WeChatManager {

    private static final String TAG = WeChatManager.class.getSimpleName();

    private Context context;

    private com.tencent.mm.sdk.openapi.IWXAPI api;

    /**
     * Set true once a token exchange succeeds, even if the profile request afterwards fails.
     */
    private boolean loggedIn = false;

    private WeChatTokenInfo tokenInfo = new WeChatTokenInfo();

    private WeChatUserInfo userInfo = new WeChatUserInfo();

    private static WeChatManager instance;

    public static WeChatManager getInstance() {
        return instance;
    }

    private WeChatManager(Context context) {
        this.context = context;

        api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        tokenInfo.load();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public WeChatTokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public WeChatUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Repeated calls keep the first instance and its context but register again when WeChat is
     * installed; the result is always true.
     */
    public static boolean init(Context context) {
        if(instance == null) {
            instance = new WeChatManager(context);
        }
        if(instance.isWeChatInstalled()) {
            instance.registerApp();
        }
        return true;
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * True when either the union id or the open id is null or empty, as after clearAuth.
     */
    public boolean needsLogin() {
        return (tokenInfo.getUnionId() == null || tokenInfo.getUnionId().isEmpty())
               || (tokenInfo.getOpenId() == null || tokenInfo.getOpenId().isEmpty());
    }

    public boolean requestAuth(String state) {
        com.tencent.mm.sdk.modelmsg.SendAuth.Req req = new com.tencent.mm.sdk.modelmsg.SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
        // The state sent to WeChat is fixed. The caller's state travels in the transaction field,
        // which WXEntryActivity.onResp hands to handleAuthResult as extInfo.
        req.state = "none";
        req.transaction = state;
        return api.sendReq(req);
    }

    public boolean fetchAccessToken(final String code) {
        boolean result = false;
        // The API host can be replaced through the xiaokanban.wxApiUrl system property; the code
        // is URL-encoded.
        String accessTokenUrl = System.getProperty("xiaokanban.wxApiUrl", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?" + "appid=YOUR_WECHAT_APP_ID" + "&secret=YOUR_WECHAT_APP_SECRET" + "&code=" + encodeParam(code) + "&grant_type=authorization_code";
        
        JSONObject tokenResp = HttpUtils.httpGetJson(TAG, accessTokenUrl);
        if(tokenResp != null && tokenResp.length() > 0) {
            // An errcode field marks an error reply, so the method logs it and returns false.
            if(tokenResp.has("errcode")) {
                AppLogger.reportEvent(TAG, "wx server return: " + tokenResp.toString());
            }
            else {
                // Fields change in memory only; WeChatTokenInfo.refresh is what writes them to
                // AccountPrefs.
                loggedIn = true;
                tokenInfo.setAccessToken(tokenResp.optString("access_token"));
                tokenInfo.setRefreshToken(tokenResp.optString("refresh_token"));
                tokenInfo.setOpenId(tokenResp.optString("openid"));
                // expires_in is added to the current time, so 7200 received at 1000 seconds stores
                // 8200; optInt yields 0 if the field is missing.
                tokenInfo.setExpireTime(tokenResp.optInt("expires_in") + TimeUtils.nowSeconds());
                // fetch latest user information
                String userInfoUrl = System.getProperty("xiaokanban.wxApiUrl", "https://api.weixin.qq.com") + "/sns/userinfo?" + "access_token=" + encodeParam(tokenInfo.getAccessToken()) + "&openid=" + encodeParam(tokenInfo.getOpenId());
                JSONObject userInfoResp = HttpUtils.httpGetJson(TAG, userInfoUrl);
                if(userInfoResp != null && userInfoResp.length() > 0) {
                    userInfo.setNickname(userInfoResp.optString("nickname"));
                    userInfo.setSex(userInfoResp.optString("sex"));
                    userInfo.setCountry(userInfoResp.optString("country"));
                    userInfo.setProvince(userInfoResp.optString("province"));
                    userInfo.setCity(userInfoResp.optString("city"));
                    userInfo.setHeadImageUrl(userInfoResp.optString("headimgurl"));
                    userInfo.setOpenId(tokenInfo.getOpenId());
                    userInfo.setUnionId(userInfoResp.optString("unionid"));
                    // The union id is copied into tokenInfo as well, where it decides needsLogin
                    // together with the open id.
                    tokenInfo.setUnionId(userInfoResp.optString("unionid"));
                    result = true;
                }
                else {
                    AppLogger.reportEvent(TAG, "get user information FAILED.");
                }
            }
        }
        else {
            AppLogger.reportEvent(TAG, "qet access token FAILED.");
        }
        return result;
    }

    public boolean shareWebpage(Context ctx, String icon, String title, String content, String url) {
        // A separate API object is created from the caller's context instead of using the
        // registered field.
        com.tencent.mm.sdk.openapi.IWXAPI api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage mediaMsg = new WXMediaMessage(webpage);
        mediaMsg.title = title;
        mediaMsg.description = content;
        // Falls back to the bundled logo when no icon is given or the icon fails to load.
        Bitmap loadImg = icon != null ? loadBitmap(icon) : loadBitmap("drawable://" + R.drawable.ic_logo); // ic_logo
        if(loadImg == null) {
            loadImg = loadBitmap("drawable://" + R.drawable.ic_logo); // ic_logo
        }
        // Thumbnail bytes are taken before recycle releases the bitmap's pixels.
        byte[] bitmapContent = BitmapUtils.toPngBytes(loadImg, true);
        mediaMsg.thumbData = bitmapContent;
        loadImg.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as a per-call transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMsg;
        req.scene = 0;
        req.openId = tokenInfo.getOpenId();
        return api.sendReq(req);
    }

    public void clearAuth() {
        tokenInfo.clear();
        userInfo.clear();
    }

    private Bitmap loadBitmap(String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.ic_logo)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Decoded synchronously, scaled exactly to 96x96 in RGB_565, which uses 2 bytes per pixel.
        ImageSize size = new ImageSize(96, 96);
        ImageLoader imageLoader = ImageLoader.getInstance();
        return imageLoader.loadImageSync(url, size, options);
    }

    private void registerApp() {
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns null into the text "null" before encoding. Every Java platform
            // supports UTF-8, so the catch only wraps the checked exception.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch(UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
