/*
 * Shows a sliding panel where the user picks one of four fixed deadline ranges, and returns the
 * choice to the calling fragment as an activity result. start passes the current option as pending
 * data. onCreate reads it back into selectedOption, wires the cancel, OK, background and list
 * views, and plays the slide-down and fade-in animations. cancel and confirm set the result and
 * then call finish. finish runs the slide-up and fade-out instead of closing at once, with a
 * DeadlineAnimationListener attached to the slide-out, and callSuperFinish is the route that
 * actually closes the page.
 */
package com.ellerio.xiaokanban.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.utils.TimeUtils;

import lombok.NonNull;

/**
 * 用于选择截止日期
 */
public class SelectDeadlineActivity extends BaseActivity {

    /**
     * 截止时间列表
     */
    private static final DeadlineOption[] deadlineOptions = new DeadlineOption[]{
            new DeadlineOption("已过期", TimeUtils.getExpiredDeadline()),
            new DeadlineOption("截止至明天", TimeUtils.getTomorrowDeadline()),
            new DeadlineOption("截止至下星期", TimeUtils.getNextWeekDeadline()),
            new DeadlineOption("截止至下个月", TimeUtils.getNextMonthDeadline()),
    };

    /**
     * 正在关闭标记
     */
    private boolean finishing;

    /**
     * 当前选中的截止时间
     */
    DeadlineOption selectedOption;

    /**
     * 内容容器
     */
    private View containerView;
    /**
     * Its background drawable is faded in by setupBackground and faded out by finish, so both
     * transitions act on the same object.
     */
    private View backgroundView;

    /**
     * 退出动画结束后真正关闭页面
     */
    static void callSuperFinish(SelectDeadlineActivity activity) {
        // Reaches the private superFinish directly, bypassing the overridden finish, which returns
        // without closing once finishing is set.
        activity.superFinish();
    }

    /**
     * 使用截止时间选择Activity选择截止时间。
     */
    public static void start(@NonNull Fragment fragment, DeadlineOption selectedOption, int requestCode) {
        if (fragment == null) {
            throw new NullPointerException("fragment");
        }
        // The option travels as pending data and is read back through getPendingData in
        // readPendingData; requestCode lets the fragment match the result.
        startWithData(fragment, SelectDeadlineActivity.class, selectedOption, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readPendingData returns true on every path, so the views are built even when the pending
        // data is null, leaving selectedOption null.
        if (readPendingData()) {
            setContentView(R.layout.activity_select_deadline);
            setupCancelButton();
            setupOkButton();
            setupBackground();
            setupList();
            playEnterAnimation();
        }
    }

    @Override
    public void finish() {
        // A second cancel or OK tap during the slide-out starts no second animation, and
        // super.finish runs only through callSuperFinish.
        if (!finishing) {
            finishing = true;
            // 退出动画
            Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            slideOutAnimation.setAnimationListener(new DeadlineAnimationListener(this));
            Animator fadeOutAnimator = AnimatorInflater.loadAnimator(this, R.animator.fade_out);
            fadeOutAnimator.setTarget(backgroundView.getBackground());
            fadeOutAnimator.start();
            containerView.startAnimation(slideOutAnimation);
        }
    }

    private boolean readPendingData() {
        selectedOption = (DeadlineOption) getPendingData();
        return true;
    }

    private void setupCancelButton() {
        ImageButton cancelBtn = (ImageButton) findViewById(R.id.ib_cancel);
        cancelBtn.setOnClickListener(new DeadlineCloseClickListener(this));
    }

    private void setupOkButton() {
        Button okBtn = (Button) findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new DeadlineDoneClickListener(this));
    }

    private void setupBackground() {
        backgroundView = findViewById(R.id.ll_background);
        backgroundView.setOnClickListener(new DeadlineDismissClickListener(this));
        Animator fadeInAnimator = AnimatorInflater.loadAnimator(this, R.animator.fade_in);
        fadeInAnimator.setTarget(backgroundView.getBackground());
        fadeInAnimator.start();
    }

    private void setupList() {
        ListView listView = (ListView) findViewById(R.id.lv_deadline);
        // The adapter gets the shared static option array together with the incoming selection,
        // which may be null.
        listView.setAdapter(new DeadlineOptionAdapter(this, deadlineOptions, selectedOption));
        listView.setOnItemClickListener(new DeadlineItemClickListener(this));
    }

    /**
     * 播放进入动画
     */
    private void playEnterAnimation() {
        containerView = findViewById(R.id.ll_container);
        Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        containerView.startAnimation(enterAnimation);
    }

    final void cancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    final void confirm() {
        setResultWithData(Activity.RESULT_OK, selectedOption);
        finish();
    }

    private void superFinish() {
        super.finish();
    }
}
