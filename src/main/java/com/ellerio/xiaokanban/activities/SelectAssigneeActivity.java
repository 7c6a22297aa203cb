/*
 * Shows a member picker as an animated overlay. start wraps the candidates and the initial
 * selection in an AssigneeSelectionPair. onCreate copies the selection into selectedMembers and
 * builds the grid, buttons and background, and the listener classes report back through
 * cancelSelection and confirmSelection. finish only starts a slide-up and fade-out and leaves the
 * actual close to finishActivityForReal, which finish itself calls only when the views are
 * missing.
 */
package com.ellerio.xiaokanban.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.views.MemberGridView;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class SelectAssigneeActivity extends BaseActivity {

    public static void start(@NonNull Fragment fragment, @NonNull List<Member> assigneeCandidates,
                             List<Member> initial, int requestCode) {
        if (fragment == null) throw new NullPointerException("fragment");
        if (assigneeCandidates == null) throw new NullPointerException("assigneeCandidates");
        AssigneeSelectionPair pair = new AssigneeSelectionPair(assigneeCandidates, initial);
        startWithData(fragment, SelectAssigneeActivity.class, pair, requestCode);
    }

    Button confirmButton;

    private AssigneeSelectionPair pair;
    List<Member> selectedMembers = new ArrayList<>();

    private boolean finishing;
    private View containerView;
    private View backgroundView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the pending data is missing, the layout is never set and the views stay null, so a
        // later finish closes at once.
        if (!loadSelectionPair()) {
            return;
        }

        setContentView(R.layout.activity_select_assignee);
        setupCancelButton();
        setupConfirmButton();
        setupBackground();
        setupMemberGrid();
        setupContainer();
    }

    /**
     * Repeat calls return at once after the first, so the exit animations start only once.
     * Without backgroundView and containerView (no data in onCreate) it closes at once.
     */
    @Override
    public void finish() {
        if (backgroundView == null || containerView == null) {
            finishActivityForReal();
            return;
        }
        if (finishing) {
            return;
        }

        finishing = true;
        Animation slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideAnim.setAnimationListener(new SelectAssigneeAnimationListener(this));
        Animator fadeAnim = AnimatorInflater.loadAnimator(this, R.animator.fade_out);
        fadeAnim.setTarget(backgroundView.getBackground());
        fadeAnim.start();
        containerView.startAnimation(slideAnim);
    }

    private boolean loadSelectionPair() {
        Object obj = getPendingData();
        if (obj == null || !(obj instanceof AssigneeSelectionPair)) {
            return false;
        }

        pair = (AssigneeSelectionPair) obj;
        // selectedMembers is a separate list, so changes made while picking do not alter the list
        // held by the pair.
        selectedMembers.addAll(pair.selected);
        return true;
    }

    private void setupCancelButton() {
        ImageButton cancelButton = (ImageButton) findViewById(R.id.ib_cancel);
        cancelButton.setOnClickListener(new SelectAssigneeCancelClickListener(this));
    }

    private void setupConfirmButton() {
        confirmButton = (Button) findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(new SelectAssigneeConfirmClickListener(this));
        // The confirm label shows the count formatted into confirm_with_count2; for example, it
        // shows 2 when two members start selected.
        String format = getString(R.string.confirm_with_count2);
        String text = String.format(format, selectedMembers.size());
        confirmButton.setText(text);
    }

    private void setupBackground() {
        backgroundView = findViewById(R.id.ll_background);
        // Taps on the background view get their own listener, separate from the cancel button.
        backgroundView.setOnClickListener(new SelectAssigneeDoneClickListener(this));
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.fade_in);
        animator.setTarget(backgroundView.getBackground());
        animator.start();
    }

    private void setupMemberGrid() {
        MemberGridView gridView = (MemberGridView) findViewById(R.id.gv_members);
        gridView.setMembers(pair.candidates, pair.selected);
        gridView.setListener(new SelectAssigneeSelectionListener(this));
    }

    private void setupContainer() {
        containerView = findViewById(R.id.ll_container);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        containerView.startAnimation(anim);
    }

    void cancelSelection() {
        // The result is set before finish, so it is in place whenever the activity actually
        // closes.
        setResult(RESULT_CANCELED);
        finish();
    }

    void finishActivityForReal() {
        super.finish();
    }

    void confirmSelection() {
        // On confirm the caller receives the current selectedMembers list as result data.
        setResultWithData(RESULT_OK, selectedMembers);
        finish();
    }
}
