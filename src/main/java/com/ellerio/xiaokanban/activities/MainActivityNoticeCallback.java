/*
 * Handles the notice request's reply for MainActivity. shouldDeliver reports false once the
 * activity is finishing. A successful reply with a non-empty notice url opens NoticeActivity on
 * that url; failures and empty urls are ignored.
 */
package com.ellerio.xiaokanban.activities;

import android.text.TextUtils;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetNoticeListener;
import com.ellerio.xiaokanban.net.request.GetNoticeResponse;

class MainActivityNoticeCallback extends GetNoticeListener {
    final MainActivity activity;

    MainActivityNoticeCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    protected boolean shouldDeliver() {
        return !this.activity.isFinishing();
    }

    protected void onResponse(ApiResult apiResult, GetNoticeResponse getNoticeResponse) {
        if (apiResult.isSucceed()) {
            String noticeUrl = getNoticeResponse.getNoticeUrl();
            if (!TextUtils.isEmpty(noticeUrl)) {
                NoticeActivity.start(this.activity, noticeUrl);
            }
        }
    }
}
