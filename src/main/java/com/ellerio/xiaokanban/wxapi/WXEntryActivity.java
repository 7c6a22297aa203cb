/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand each incoming intent to the SDK,
 * which calls back onReq for requests and onResp for responses. A show-message request carrying
 * app extension info opens a group or topic, then launches StartActivity and finishes. An
 * authorized login either posts its code as a WeChatInfoLoadEvent or starts StartActivity with it.
 * Denial, cancellation or failure shows a non-cancelable dialog whose confirm finishes the
 * activity, and any other response finishes at once.
 */
package com.ellerio.xiaokanban.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.activities.StartActivity;
import com.ellerio.xiaokanban.event.WeChatInfoLoadEvent;
import com.ellerio.xiaokanban.StringUtil;

public class WXEntryActivity extends Activity implements com.tencent.mm.sdk.openapi.IWXAPIEventHandler {

    private static final String tag = WXEntryActivity.class.getSimpleName();

    private com.tencent.mm.sdk.openapi.IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 支持Activity级别和整个进程级别的WXAPI实现，我们选取进程级别的实现方式
        wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");

        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // 把wxApi对象和本activity关联，处理微信的请求及回应
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent when this instance receives a
        // later callback.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(com.tencent.mm.sdk.modelbase.BaseReq req) {
        // Only request type 4 is acted on; any other request leaves the activity open.
        switch(req.getType()) { // 微信请求
            case 4: { // 微信请求App显示内容
                ShowMessageFromWX.Req showMessage = (ShowMessageFromWX.Req)req;
                WXMediaMessage.IMediaObject msg = showMessage.message.mediaObject;
                // Media object type 7 is cast to WXAppExtendObject; for any other type nothing
                // happens and the activity stays open.
                if(msg.type() == 7) {
                    if(!handleExtInfo(((WXAppExtendObject)msg).extInfo)) {
                        // error happens
                        finish();
                    }
                    else {
                        StartActivity.start(this);
                        finish();
                    }
                }
                break;
            }
        }
    }

    private long parseLong(String str) {
        // Returns -1 for null, empty or unparseable text, so a literal "-1" cannot be told apart
        // from a failure; callers treat -1 as invalid.
        long value = -1;
        if(str == null || str.isEmpty()) {
            return value;
        }
        try {
            value = Long.valueOf(str);
        }
        catch(Exception e) {
        }
        return value;
    }

    private boolean handleExtInfo(String extInfo) {
        boolean handled = false;
        if(extInfo == null || extInfo.isEmpty()) {
            return handled;
        }
        String action = StringUtil.getQueryParam(extInfo, "action");
        // Only view_group and view_topic are recognized, each needing a numeric id parameter;
        // anything else falls through to the error toast.
        if(action.equals("view_group")) {
            long groupId = parseLong(StringUtil.getQueryParam(extInfo, "group_id"));
            if(groupId != -1) {
                com.ellerio.xiaokanban.Navigator.openGroup(groupId);
                handled = true;
            }
        }
        else if(action.equals("view_topic")) {
            long topicId = parseLong(StringUtil.getQueryParam(extInfo, "topic_id"));
            if(topicId != -1) {
                com.ellerio.xiaokanban.Navigator.openTopic(topicId);
                handled = true;
            }
        }
        if(!handled) {
            // The toast shows the raw extInfo, and onReq finishes the activity when this returns
            // false.
            Toast.makeText(this, "error extInfo:" + extInfo, Toast.LENGTH_LONG).show();
        }
        return handled;
    }

    void handleAuthResult(int errCode, String code, String extInfo) {
        switch(errCode) {
            case 0: // authorized
                // extInfo is the response's transaction field, which WeChatManager.requestAuth
                // fills from its state argument. A non-empty value posts the code as an event
                // instead of starting StartActivity.
                if(extInfo != null && !extInfo.isEmpty()) {
                    de.greenrobot.event.EventBus.getDefault().post(new WeChatInfoLoadEvent(code, extInfo));
                }
                else {
                    StartActivity.startWithWxCode(this, code);
                }
                finish();
                break;
            case -4: // auth denied
                // A non-cancelable dialog cannot be dismissed by back or an outside touch, so the
                // activity finishes only through the callback's confirm.
                com.ellerio.xiaokanban.dialog.ConfirmDialogFragment denied = com.ellerio.xiaokanban.dialog.ConfirmDialogFragment.newInstance(this, R.string.wx_auth_denied, R.string.confirm,
                    new DeniedDialogCallback(this));
                denied.setCancelable(false);
                denied.show(getFragmentManager(), tag);
                break;
            case -2: // auth canceled
                com.ellerio.xiaokanban.dialog.ConfirmDialogFragment canceled = com.ellerio.xiaokanban.dialog.ConfirmDialogFragment.newInstance(this, R.string.wx_auth_canceled, R.string.confirm,
                    new CanceledDialogCallback(this));
                canceled.setCancelable(false);
                canceled.show2();
                break;
            // Any error code other than 0, -4 and -2 lands here.
            default:
                com.ellerio.xiaokanban.dialog.ConfirmDialogFragment failed = com.ellerio.xiaokanban.dialog.ConfirmDialogFragment.newInstance(this, R.string.wx_auth_failed, R.string.confirm,
                    new FailedDialogCallback(this));
                failed.setCancelable(false);
                failed.show(getFragmentManager(), tag);
                break;
        }
    }

    @Override
    public void onResp(com.tencent.mm.sdk.modelbase.BaseResp resp) {
        if(resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp)resp;
            handleAuthResult(resp.errCode, authResp.code, resp.transaction);
        }
        else {
            // Every non-auth response finishes the activity, whatever its error code.
            switch(resp.errCode) {
                default:
                    finish();
                    break;
            }
        }
    }
}
