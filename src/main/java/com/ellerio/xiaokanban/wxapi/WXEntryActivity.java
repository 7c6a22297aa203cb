package com.ellerio.xiaokanban.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.g;
import com.tencent.mm.sdk.modelmsg.l;
import com.tencent.mm.sdk.modelmsg.n;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.activities.StartActivity;
import com.ellerio.xiaokanban.event.WeChatInfoLoadEvent;
import com.ellerio.xiaokanban.StringUtil;

public class WXEntryActivity extends Activity implements com.tencent.mm.sdk.g.b {

    private static final String tag = WXEntryActivity.class.getSimpleName();

    private com.tencent.mm.sdk.g.a_2 wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 支持Activity级别和整个进程级别的WXAPI实现，我们选取进程级别的实现方式
        wxApi = com.tencent.mm.sdk.g.e.a(getApplicationContext(), "YOUR_WECHAT_APP_ID");

        // 将应用的appId注册到微信
        wxApi.a("YOUR_WECHAT_APP_ID");

        // 把wxApi对象和本activity关联，处理微信的请求及回应
        wxApi.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.a(intent, this);
    }

    @Override
    public void a(com.tencent.mm.sdk.d.a_2 req) {
        switch(req.a()) { // 微信请求
            case 4: { // 微信请求App显示内容
                l showMessage = (l)req;
                n msg = showMessage.c.mediaObject;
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
            Toast.makeText(this, "error extInfo:" + extInfo, Toast.LENGTH_LONG).show();
        }
        return handled;
    }

    void handleAuthResult(int errCode, String code, String extInfo) {
        switch(errCode) {
            case 0: // authorized
                if(extInfo != null && !extInfo.isEmpty()) {
                    de.greenrobot.event.EventBus.getDefault().post(new WeChatInfoLoadEvent(code, extInfo));
                }
                else {
                    StartActivity.startWithWxCode(this, code);
                }
                finish();
                break;
            case -4: // auth denied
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
            default:
                com.ellerio.xiaokanban.dialog.ConfirmDialogFragment failed = com.ellerio.xiaokanban.dialog.ConfirmDialogFragment.newInstance(this, R.string.wx_auth_failed, R.string.confirm,
                    new FailedDialogCallback(this));
                failed.setCancelable(false);
                failed.show(getFragmentManager(), tag);
                break;
        }
    }

    @Override
    public void a(com.tencent.mm.sdk.d.b resp) {
        if(resp instanceof g) {
            g authResp = (g)resp;
            handleAuthResult(resp.a, authResp.e, resp.c);
        }
        else {
            switch(resp.a) {
                default:
                    finish();
                    break;
            }
        }
    }
}
