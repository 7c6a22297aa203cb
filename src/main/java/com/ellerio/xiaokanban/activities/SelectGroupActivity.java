/*
 * Shows a sliding panel listing candidate groups, lets the user pick one, and reports the outcome
 * through a GroupCallback rather than an activity result. Each start variant checks its arguments,
 * gathers the candidates (all groups, or all but one) and hands a GroupSelectionConfig to
 * startWithData. onCreate reads that config into params and selectedGroup, and builds the views
 * only when the config is present. The OK button is enabled only while selectedGroup is non-null.
 * confirm passes selectedGroup to onSelected and clearGroup calls onCancel; both then call finish,
 * whose slide-up animation ends with the page closed through callSuperFinish.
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
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Group;

import java.util.List;

import lombok.NonNull;

/**
 * 用于分组的选择。
 */
public class SelectGroupActivity extends BaseActivity {

    /**
     * 正在关闭标记
     */
    private boolean finishing;

    /**
     * 当前选中的分组
     */
    Group selectedGroup;

    /**
     * 内容容器
     */
    private View containerView;
    /**
     * Its background drawable is faded in on create and faded out on finish, and its presence
     * decides whether finish animates.
     */
    private View backgroundView;

    /**
     * 确定按钮
     */
    private Button okButton;

    /**
     * 相关参数
     */
    private GroupSelectionConfig params;

    /**
     * 退出动画结束后真正关闭页面
     */
    static void callSuperFinish(SelectGroupActivity activity) {
        // Reaches the private superFinish directly, bypassing the overridden finish, which returns
        // without closing once finishing is set.
        activity.superFinish();
    }

    /**
     * 使用分组选择Activity选择分组。全部分组列表为候选者。
     */
    public static void start(@NonNull Activity activity, @NonNull String title, @NonNull GroupCallback listener) {
        // The explicit checks back up the @NonNull markers, so a null argument fails here and
        // names its parameter.
        if (activity == null) {
            throw new NullPointerException("activity");
        }
        if (title == null) {
            throw new NullPointerException("title");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        // A null selectedGroup means no row starts preselected and the OK button starts disabled.
        startWithCandidates(activity, title, GroupManager.getInstance().getGroups(), null, listener);
    }

    /**
     * 使用分组选择Activity为目标Fragment选择分组。全部分组列表为候选者。
     */
    public static void startForFragment(@NonNull Fragment fragment, @NonNull String title, @NonNull GroupCallback listener) {
        if (fragment == null) {
            throw new NullPointerException("fragment");
        }
        if (title == null) {
            throw new NullPointerException("title");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        startForFragmentWithCandidates(fragment, title, GroupManager.getInstance().getGroups(), null, listener);
    }

    /**
     * 使用分组选择Activity选择分组。全部分组列表除去【excludeGroup】之外为候选者。
     */
    public static void startExcluding(@NonNull Activity activity, @NonNull String title, Group excludeGroup, @NonNull GroupCallback listener) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
        if (title == null) {
            throw new NullPointerException("title");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        List<Group> allGroups = GroupManager.getInstance().getGroups();
        // Removal matches by the group's equals, so an excludeGroup not found in the list leaves
        // all groups as candidates.
        allGroups.remove(excludeGroup);
        startWithCandidates(activity, title, allGroups, null, listener);
    }

    /**
     * 使用分组选择Activity从【groupCandidates】中选择分组。
     */
    public static void startWithCandidates(@NonNull Activity activity, @NonNull String title, @NonNull List<Group> groupCandidates, Group selectedGroup, @NonNull GroupCallback listener) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
        if (title == null) {
            throw new NullPointerException("title");
        }
        if (groupCandidates == null) {
            throw new NullPointerException("groupCandidates");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        // Title, candidates, preselection and callback travel together as pending data.
        // readPendingData reads them back in onCreate.
        startWithData(activity, SelectGroupActivity.class, new GroupSelectionConfig(title, groupCandidates, selectedGroup, listener));
    }

    /**
     * 使用分组选择Activity为目标Fragment选择分组。
     */
    public static void startForFragmentWithCandidates(@NonNull Fragment fragment, @NonNull String title, @NonNull List<Group> groupCandidates, Group selectedGroup, @NonNull GroupCallback listener) {
        if (fragment == null) {
            throw new NullPointerException("fragment");
        }
        if (title == null) {
            throw new NullPointerException("title");
        }
        if (groupCandidates == null) {
            throw new NullPointerException("groupCandidates");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        // Same config as the Activity variants, but launched from the fragment; the callback
        // inside the config still carries the outcome.
        startWithData(fragment, SelectGroupActivity.class, new GroupSelectionConfig(title, groupCandidates, selectedGroup, listener));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a config no layout is set. Any later finish then closes at once, because
        // backgroundView and containerView are still null.
        if (readPendingData()) {
            setContentView(R.layout.activity_select_group);
            setupCancelButton();
            // setupTitle, setupOkButton and setupList read params, so they must follow
            // readPendingData.
            setupTitle();
            setupOkButton();
            setupBackground();
            setupList();
            playEnterAnimation();
        }
    }

    @Override
    public void finish() {
        // Repeated calls during the exit animation do nothing. The page really closes only through
        // callSuperFinish after the slide-out. Without the views there is nothing to animate.
        if (backgroundView == null || containerView == null) {
            superFinish();
            return;
        }
        if (!finishing) {
            finishing = true;
            // 退出动画
            Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            slideOutAnimation.setAnimationListener(new GroupAnimationListener(this));
            Animator fadeOutAnimator = AnimatorInflater.loadAnimator(this, R.animator.fade_out);
            fadeOutAnimator.setTarget(backgroundView.getBackground());
            fadeOutAnimator.start();
            containerView.startAnimation(slideOutAnimation);
        }
    }

    private boolean readPendingData() {
        boolean success = false;
        Object data = getPendingData();
        // Only a GroupSelectionConfig is accepted, and its preselected group becomes the initial
        // selection.
        if (data != null && data instanceof GroupSelectionConfig) {
            params = (GroupSelectionConfig) data;
            selectedGroup = params.selectedGroup;
            success = true;
        }
        return success;
    }

    private void setupCancelButton() {
        ImageButton cancelButton = (ImageButton) findViewById(R.id.ib_cancel);
        cancelButton.setOnClickListener(new GroupConfirmClickListener(this));
    }

    private void setupTitle() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(params.title);
    }

    private void setupOkButton() {
        // Kept as a field so updateOkEnabled can toggle it again after later selection changes.
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new GroupExtraClickListener(this));
        // Reads selectedGroup, so it must run after readPendingData has set it.
        updateOkEnabled();
    }

    private void setupBackground() {
        backgroundView = findViewById(R.id.ll_background);
        backgroundView.setOnClickListener(new GroupDoneClickListener(this));
        Animator fadeInAnimator = AnimatorInflater.loadAnimator(this, R.animator.fade_in);
        fadeInAnimator.setTarget(backgroundView.getBackground());
        fadeInAnimator.start();
    }

    /**
     * 播放进入动画
     */
    private void playEnterAnimation() {
        // containerView is assigned only here, so finish takes the direct close path until the
        // enter animation has been started.
        containerView = findViewById(R.id.ll_container);
        Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        containerView.startAnimation(enterAnimation);
    }

    private void setupList() {
        ListView listView = (ListView) findViewById(R.id.lv_group);
        listView.setAdapter(new GroupOptionAdapter(this, params.groups, params.selectedGroup));
        listView.setOnItemClickListener(new GroupItemClickListener3(this));
    }

    final void clearGroup() {
        // The callback hears onCancel before the exit animation starts, not after the page has
        // closed.
        params.callback.onCancel();
        finish();
    }

    final void confirm() {
        // The callback receives the group before the exit animation starts.
        params.callback.onSelected(selectedGroup);
        finish();
    }

    final void updateOkEnabled() {
        // Needs okButton already assigned by setupOkButton. The button is enabled exactly when a
        // group is selected.
        okButton.setEnabled(selectedGroup != null);
    }

    private void superFinish() {
        super.finish();
    }
}
