/*
 * Watches the WebView's load progress and acts only at 100; lower values get only the default
 * handling.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ellerio.xiaokanban.R;

/**
 * 用于当WebView的loading progress要完成时，去掉进度条View
 */
class NoticeWebChromeClient extends WebChromeClient {

    final NoticeActivity activity;

    NoticeWebChromeClient(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (newProgress == 100) {
            // A finishing activity is skipped, so its views are not touched while it closes.
            if (!activity.isFinishing()) {
                View progressView = activity.findViewById(R.id.v_progress);
                progressView.setVisibility(View.GONE);
            }
        }
    }
}
