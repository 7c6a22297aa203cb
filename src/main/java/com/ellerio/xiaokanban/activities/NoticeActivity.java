/*
 * Shows a web page, from a URL handed over through getPendingData, in an overlay that animates in
 * and out. setupWebView loads the page, fades in the root background and slides the content down.
 * finish is overridden so that closing first plays a fade-out and slide-up, and
 * finishWithoutAnimation is the path to the real super.finish. The finishing flag keeps repeated
 * finish calls from restarting the exit animation.
 */
package com.ellerio.xiaokanban.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.ellerio.xiaokanban.R;

/**
 * 通知页面，用网页展示指定地址的内容
 */
public class NoticeActivity extends BaseActivity {

    private String url;
    /**
     * Set on the first finish call and never cleared, so later calls do nothing while the exit
     * animation runs.
     */
    private boolean finishing;

    public static void start(Context context, String url) {
        startWithData(context, NoticeActivity.class, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        if (parseUrl()) {
            setupWebView();
        }
    }

    @Override
    public void finish() {
        if (!finishing) {
            finishing = true;

            View root = findViewById(R.id.r_root);
            View animation = findViewById(R.id.v_animation);

            Animator animator = AnimatorInflater.loadAnimator(this, R.animator.fade_out);
            animator.setTarget(root.getBackground());
            animator.start();

            Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            animation1.setAnimationListener(new NoticeAnimationListener(this));
            animation.startAnimation(animation1);
        }
    }

    // 动画结束后真正关闭界面
    final void finishWithoutAnimation() {
        super.finish();
    }

    private void setupWebView() {
        View animation = findViewById(R.id.v_animation);
        WebView webView = (WebView) findViewById(R.id.v_web_view);
        webView.loadUrl(url);
        webView.setWebChromeClient(new NoticeWebChromeClient(this));
        // JavaScript is turned on for the loaded page, and NoticeWebChromeClient receives this
        // activity.
        webView.getSettings().setJavaScriptEnabled(true);

        View root = findViewById(R.id.r_root);
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.fade_in);
        animator.setTarget(root.getBackground());
        animator.start();

        // A tap anywhere on the root goes to NoticeCloseListener.
        root.setOnClickListener(new NoticeCloseListener(this));

        animation.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
    }

    private boolean parseUrl() {
        Object extra = getPendingData();
        // A null or non-String extra fails, and an empty URL string also fails through the check
        // below, so setupWebView runs only with a non-empty URL.
        if (extra != null && extra instanceof String) {
            url = (String) extra;
        } else {
            return false;
        }

        return !url.isEmpty();
    }
}
