/*
 * Shows a titled label picker in a slide-down panel and returns selectedLabels to the calling
 * activity or fragment. Both start overloads pack the title, all candidate labels and the
 * initially chosen labels into a LabelGroup passed as pending data. readPendingData stores it in
 * args and seeds selectedLabels from it, and the setup methods build the title, buttons,
 * background and LabelListView from args. confirm returns selectedLabels, while cancel returns
 * RESULT_CANCELED; both close through the animated finish.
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
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.views.LabelListView;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class SelectLabelActivity extends BaseActivity {

    /**
     * Set only when readPendingData succeeds. Title, OK button and label list all read it.
     */
    private LabelGroup args;
    /**
     * Assigned by setupBackground; containerView is assigned by setupContainerAnimation. finish
     * closes without animation while either one is null.
     */
    private View backgroundView;
    private View containerView;
    /**
     * Guards finish so the exit animations start only on the first call.
     */
    private boolean finishing;

    /**
     * Starts with the initially chosen labels. Its size is shown on the OK button, and the list
     * itself is the confirm result.
     */
    List<Label> selectedLabels = new ArrayList<>();
    Button okButton;

    /**
     * 选择标签
     * 
     * @param returnActivity
     *            {@link Activity}
     * @param groupName
     *            名称
     * @param addedLabels
     *            所有可供添加的Label
     * @param removedLabels
     *            初始情况下已被选择的Label
     * @param requestCode
     *            请求码
     */
    public static void start(@NonNull Activity returnActivity, @NonNull String groupName, @NonNull List<Label> addedLabels,
            List<Label> removedLabels, int requestCode) {
        if (returnActivity == null) {
            throw new NullPointerException("activity");
        }
        if (groupName == null) {
            throw new NullPointerException("title");
        }
        if (addedLabels == null) {
            throw new NullPointerException("labelCandidates");
        }

        // The three values travel together as one LabelGroup, the only pending data type
        // readPendingData accepts.
        startWithData(returnActivity, SelectLabelActivity.class, new LabelGroup(groupName, addedLabels, removedLabels), requestCode);
    }

    /**
     * 选择标签
     * 
     * @param returnFragment
     *            {@link Fragment}
     * @param groupName
     *            名称
     * @param addedLabels
     *            所有可供添加的Label
     * @param removedLabels
     *            初始情况下已被选择的Label
     * @param requestCode
     *            请求码
     */
    public static void start(@NonNull Fragment returnFragment, @NonNull String groupName, @NonNull List<Label> addedLabels,
            List<Label> removedLabels, int requestCode) {
        if (returnFragment == null) {
            throw new NullPointerException("fragment");
        }
        if (groupName == null) {
            throw new NullPointerException("title");
        }
        if (addedLabels == null) {
            throw new NullPointerException("labelCandidates");
        }

        startWithData(returnFragment, SelectLabelActivity.class, new LabelGroup(groupName, addedLabels, removedLabels), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the pending data is not a LabelGroup, args stays null and onCreate stops before any
        // view that reads it is built.
        if (!readPendingData()) {
            return;
        }

        setContentView(R.layout.activity_select_label);

        setupTitle();
        setupCancelButton();
        // The OK button text counts selectedLabels, so it relies on readPendingData having filled
        // that list.
        setupOkButton();
        setupBackground();
        setupLabelList();
        // The container animation runs last, and only here is containerView set, so a finish
        // during the earlier steps closes without animation.
        setupContainerAnimation();
    }

    @Override
    public void finish() {
        // Covers a finish before setup completed, such as after an early return from onCreate.
        if (backgroundView == null || containerView == null) {
            super.finish();
            return;
        }
        if (!finishing) {
            finishing = true;

            // container的动画
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            animation.setAnimationListener(new LabelAnimationListener(this));
            // 背景渐变动画
            Animator backgroundAnimator = AnimatorInflater.loadAnimator(this, R.animator.fade_out);
            backgroundAnimator.setTarget(backgroundView.getBackground());
            backgroundAnimator.start();
            // super.finish is not called on this path, so the activity stays open until
            // finishWithoutAnimation runs.
            containerView.startAnimation(animation);
        }
    }

    // 动画结束后真正关闭界面
    final void finishWithoutAnimation() {
        super.finish();
    }

    // ******** 初始化 **************

    private boolean readPendingData() {
        boolean done;


        Object data = getPendingData();
        if (data != null && data instanceof LabelGroup) {
            args = (LabelGroup) data;
            // addAll copies the entries into selectedLabels, so later changes to that list do not
            // alter args.removedLabels, which the label list view is also given.
            selectedLabels.addAll(args.removedLabels);
            done = true;
        } else {
            done = false;
        }
        return done;
    }

    private void setupTitle() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(args.groupName);
    }

    private void setupCancelButton() {
        ImageButton cancelButton = (ImageButton) findViewById(R.id.ib_cancel);
        cancelButton.setOnClickListener(new LabelFirstClickListener(this));
    }

    private void setupOkButton() {
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new LabelConfirmClickListener(this));
        // The count is formatted into the label once here, when the screen opens, from the
        // initially chosen labels.
        okButton.setText(String.format(getString(R.string.confirm_with_count2), selectedLabels.size()));
    }

    private void setupBackground() {
        this.backgroundView = findViewById(R.id.ll_background);
        this.backgroundView.setOnClickListener(new LabelSecondClickListener(this));
        Animator backgroundAnimator = AnimatorInflater.loadAnimator(this, R.animator.fade_in);
        backgroundAnimator.setTarget(backgroundView.getBackground());
        backgroundAnimator.start();
    }

    private void setupLabelList() {
        LabelListView labelListView = (LabelListView) findViewById(R.id.lv_label);
        // Both lists come straight from args, the same source selectedLabels was seeded from.
        labelListView.setLabels(args.addedLabels, args.removedLabels);
        labelListView.setListener(new LabelSelectionCallback(this));
    }

    private void setupContainerAnimation() {
        this.containerView = findViewById(R.id.ll_container);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        containerView.startAnimation(animation);
    }

    // ******** 事件 **************


    final void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    final void confirm() {
        // 返回结果
        setResultWithData(RESULT_OK, selectedLabels);
        finish();
    }
}
