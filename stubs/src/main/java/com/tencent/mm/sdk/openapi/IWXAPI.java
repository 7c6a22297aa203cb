package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * Stand-in for the WeChat SDK's API object, IWXAPI (the SDK is not served; there IWXAPI is an
 * interface). It plays the installed WeChat app: a request the app sends is answered at once, as
 * WeChat answers it, by starting the app's own wxapi.WXEntryActivity with the answer in the
 * intent; handleIntent there reads it back and hands it to the app's handler. An auth request is
 * granted with a code made from what the app sent; a share is reported as done (the answer also carries
 * the shared title, description and page, as WeChat shows them). openAppMessage plays
 * a tap on a shared app message in a chat. No WeChat service stands behind it.
 */
public class IWXAPI {
    private static final String EXTRA_KIND = "wxstandin.kind";
    private static final String EXTRA_ERR_CODE = "wxstandin.err_code";
    private static final String EXTRA_TRANSACTION = "wxstandin.transaction";
    private static final String EXTRA_CODE = "wxstandin.code";
    private static final String EXTRA_EXT_INFO = "wxstandin.ext_info";
    /** What WeChat shows of a shared message (title, description, web page), also put in its answer to a share. */
    public static final String EXTRA_SHARED_TITLE = "wxstandin.shared_title";
    public static final String EXTRA_SHARED_DESCRIPTION = "wxstandin.shared_description";
    public static final String EXTRA_SHARED_URL = "wxstandin.shared_url";
    private static final int KIND_AUTH_RESP = 1;
    private static final int KIND_RESP = 2;
    private static final int KIND_SHOW_MESSAGE_REQ = 4;

    private final Context context;
    private final String appId;

    IWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** The stand-in is the WeChat app. */
    public boolean isWXAppInstalled() {
        return true;
    }

    public boolean registerApp(String appId) {
        return true;
    }

    /** WeChat's answer goes to the app's WXEntryActivity. */
    public boolean sendReq(BaseReq req) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ERR_CODE, 0);
        intent.putExtra(EXTRA_TRANSACTION, req.transaction);
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            intent.putExtra(EXTRA_KIND, KIND_AUTH_RESP);
            intent.putExtra(EXTRA_CODE, Integer.toHexString((appId + auth.scope + auth.state).hashCode())
                    + Long.toHexString(System.currentTimeMillis()));
        } else {
            intent.putExtra(EXTRA_KIND, KIND_RESP);
            if (req instanceof SendMessageToWX.Req) {
                WXMediaMessage message = ((SendMessageToWX.Req) req).message;
                intent.putExtra(EXTRA_SHARED_TITLE, message.title);
                intent.putExtra(EXTRA_SHARED_DESCRIPTION, message.description);
                if (message.mediaObject instanceof WXWebpageObject) {
                    intent.putExtra(EXTRA_SHARED_URL, ((WXWebpageObject) message.mediaObject).webpageUrl);
                }
            }
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * WeChat's side: the user tapped a message this app shared into a chat; WeChat asks the app to
     * show it (a show-message request carrying the app data extInfo).
     */
    public static void openAppMessage(Context context, String extInfo) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KIND, KIND_SHOW_MESSAGE_REQ);
        intent.putExtra(EXTRA_EXT_INFO, extInfo);
        context.startActivity(intent);
    }

    /** False for an intent that carries nothing from WeChat. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_KIND)) {
            return false;
        }
        int kind = intent.getIntExtra(EXTRA_KIND, 0);
        if (kind == KIND_SHOW_MESSAGE_REQ) {
            ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
            req.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            WXAppExtendObject object = new WXAppExtendObject();
            object.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            req.message = new WXMediaMessage(object);
            handler.onReq(req);
            return true;
        }
        BaseResp resp;
        if (kind == KIND_AUTH_RESP) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_CODE);
            resp = auth;
        } else {
            resp = new BaseResp();
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
