/*
 * Shows a two-page picker for an assignee and for reminder members as an animated overlay. start
 * packs the first page to open, both candidate lists, the current picks and a SelectionCallback
 * into a SelectionConfig. onCreate copies the picks into selectedAssignees and selectedReminders
 * and wires the radios, pager and buttons. Results go to the callback rather than through an
 * activity result: cancelSelection calls onCancel, and confirmSelection calls onSelected, before
 * the animated finish.
 */
package com.ellerio.xiaokanban.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class SelectAssigneeAndReminderActivity extends BaseActivity {

    private SelectionConfig config;

    /**
     * These are working copies of the selection, separate from the lists in config, and
     * confirmSelection reads them.
     */
    List<Member> selectedAssignees = new ArrayList<>();
    List<Member> selectedReminders = new ArrayList<>();

    private boolean finishing;
    private View containerView;
    private View backgroundView;

    /**
     * Package-private, so classes in this package can reach them.
     */
    RadioButton assigneeRadio;
    RadioButton reminderRadio;
    ViewPager pager;

    public static void start(@NonNull Context context, @NonNull SelectionTarget initialPage,
                             @NonNull List<Member> assigneeCandidates, @NonNull List<Member> reminderCandidates,
                             Member primary, List<Member> secondary, SelectionCallback callback) {
        if (context == null) throw new NullPointerException("context");
        if (initialPage == null) throw new NullPointerException("initialPage");
        if (assigneeCandidates == null) throw new NullPointerException("assigneeCandidates");
        if (reminderCandidates == null) throw new NullPointerException("reminderCandidates");
        SelectionConfig config = new SelectionConfig(initialPage, assigneeCandidates,
                reminderCandidates, primary, secondary, callback);
        startWithData(context, SelectAssigneeAndReminderActivity.class, config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!loadConfig()) {
            return;
        }

        setContentView(R.layout.activity_select_assignee_and_reminder);
        setupBackground();
        setupCancelButton();
        setupAssigneeRadio();
        setupReminderRadio();
        setupSaveButton();
        setupContainer();
        setupPager();
    }

    @Override
    public void finish() {
        // When onCreate stopped early the views are missing and the activity closes at once.
        // Otherwise only the first call starts the panel's slide-up and the background's fade-out,
        // and later calls return while finishing is set. finishWithoutAnimation does the real
        // close.
        if (backgroundView == null || containerView == null) {
            finishWithoutAnimation();
            return;
        }
        if (finishing) {
            return;
        }

        finishing = true;
        Animation slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideAnim.setAnimationListener(new SelectAssigneeAndReminderAnimationListener(this));
        Animator fadeAnim = AnimatorInflater.loadAnimator(this, R.animator.fade_out);
        fadeAnim.setTarget(backgroundView.getBackground());
        fadeAnim.start();
        containerView.startAnimation(slideAnim);
    }

    final void finishWithoutAnimation() {
        super.finish();
    }

    private boolean loadConfig() {
        Object obj = getPendingData();
        if (obj == null || !(obj instanceof SelectionConfig)) {
            return false;
        }

        config = (SelectionConfig) obj;
        // Either selection may be absent; null lists are skipped, so the working lists then start
        // empty.
        if (config.selectedPrimary != null) {
            selectedAssignees.addAll(config.selectedPrimary);
        }
        if (config.secondarySelected != null) {
            selectedReminders.addAll(config.secondarySelected);
        }
        return true;
    }

    private void setupCancelButton() {
        ImageButton cancelButton = (ImageButton) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new SelectAssigneeAndReminderClickListener(this));
    }

    private void setupAssigneeRadio() {
        assigneeRadio = (RadioButton) findViewById(R.id.rb_assignee);
        // Each radio starts checked only if config.target names its page.
        assigneeRadio.setChecked(SelectionTarget.ASSIGNEE == config.target);
        assigneeRadio.setOnClickListener(new ReminderOptionClickListener(this));
    }

    private void setupReminderRadio() {
        reminderRadio = (RadioButton) findViewById(R.id.rb_reminder);
        reminderRadio.setChecked(SelectionTarget.REMINDER == config.target);
        reminderRadio.setOnClickListener(new ReminderOptionSecondClickListener(this));
    }

    private void setupSaveButton() {
        ImageButton saveButton = (ImageButton) findViewById(R.id.btn_ok);
        saveButton.setOnClickListener(new SelectAssigneeAndReminderSaveListener(this));
    }

    private void setupBackground() {
        backgroundView = findViewById(R.id.ll_background);
        backgroundView.setOnClickListener(new SelectAssigneeAndReminderSubmitListener(this));
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.fade_in);
        animator.setTarget(backgroundView.getBackground());
        animator.start();
    }

    private void setupContainer() {
        containerView = findViewById(R.id.ll_container);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        containerView.startAnimation(anim);
    }

    private void setupPager() {
        pager = (ViewPager) findViewById(R.id.vp_assignee_and_reminder);
        pager.setAdapter(createPagerAdapter());
        pager.setOnPageChangeListener(new TabPageSelectedListener(this));
        // Page 0 holds the assignees and any other target opens page 1, so the pager and the
        // radios agree for the two targets.
        pager.setCurrentItem(config.target == SelectionTarget.ASSIGNEE ? 0 : 1);
    }

    private SelectionPagerAdapter createPagerAdapter() {
        // The adapter gets the whole config plus a listener bound to this activity.
        return new SelectionPagerAdapter(this, config, new ActivitySelectionListener(this));
    }

    final void cancelSelection() {
        // The callback is told before finish starts the exit animation, so the caller learns of
        // the cancel without waiting for the close.
        config.callback.onCancel();
        finish();
    }

    final void confirmSelection() {
        // Only the first selected assignee is reported, or null if there is none; for example,
        // picking A then B reports A. Reminders are passed as the whole working list.
        Member primary = selectedAssignees.isEmpty() ? null : selectedAssignees.get(0);
        config.callback.onSelected(primary, selectedReminders);
        finish();
    }
}
