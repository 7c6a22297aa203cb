/*
 * Shows a category picker as an animated overlay and returns the choice as an activity result.
 * start takes either a Group, whose categories become the candidates, or a candidate list, and
 * wraps it with the initial picks in a CategoryListPair. onCreate copies pair.initial into
 * selectedCategories, builds the list and buttons, and plays the entry animations. cancelSelection
 * and confirmSelection set RESULT_CANCELED, or RESULT_OK with selectedCategories, and then call
 * the animated finish.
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
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.views.CategoryListView;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class SelectCategoryActivity extends BaseActivity {

    public static void start(@NonNull Fragment fragment, @NonNull Group group, List<Category> initial,
                             int requestCode) {
        if (fragment == null) throw new NullPointerException("fragment");
        if (group == null) throw new NullPointerException("group");
        // This overload delegates after its own null checks, so a group whose categories are null
        // fails in the overload below.
        start(fragment, group.getCategories(), initial, requestCode);
    }

    public static void start(@NonNull Fragment fragment, @NonNull List<Category> categoryCandidates,
                             List<Category> initial, int requestCode) {
        if (fragment == null) throw new NullPointerException("fragment");
        if (categoryCandidates == null) throw new NullPointerException("categoryCandidates");
        CategoryListPair pair = new CategoryListPair(categoryCandidates, initial);
        startWithData(fragment, SelectCategoryActivity.class, pair, requestCode);
    }

    Button confirmButton;

    private CategoryListPair pair;
    List<Category> selectedCategories = new ArrayList<>();

    private boolean finishing;
    private View containerView;
    private View backgroundView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!loadPair()) {
            return;
        }

        setContentView(R.layout.activity_select_category);
        setupCancelButton();
        setupConfirmButton();
        setupBackground();
        setupCategoryList();
        setupContainer();
    }

    /**
     * A second call while the exit animation is running is ignored. Without both views (no data
     * in onCreate) it closes at once.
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
        slideAnim.setAnimationListener(new CategoryAnimationListener(this));
        Animator fadeAnim = AnimatorInflater.loadAnimator(this, R.animator.fade_out);
        fadeAnim.setTarget(backgroundView.getBackground());
        fadeAnim.start();
        containerView.startAnimation(slideAnim);
    }

    private boolean loadPair() {
        Object obj = getPendingData();
        if (obj == null || !(obj instanceof CategoryListPair)) {
            return false;
        }

        pair = (CategoryListPair) obj;
        // selectedCategories is the activity's own list, so later edits to pair.initial do not
        // change what confirm returns.
        selectedCategories.addAll(pair.initial);
        return true;
    }

    private void setupCancelButton() {
        ImageButton cancelButton = (ImageButton) findViewById(R.id.ib_cancel);
        cancelButton.setOnClickListener(new CategoryCloseClickListener(this));
    }

    private void setupConfirmButton() {
        confirmButton = (Button) findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(new CategoryDoneClickListener(this));
        String format = getString(R.string.confirm_with_count2);
        // The confirm label starts with the number of initial picks; for example, it shows 3 when
        // three categories were passed in.
        String text = String.format(format, selectedCategories.size());
        confirmButton.setText(text);
    }

    private void setupBackground() {
        backgroundView = findViewById(R.id.ll_background);
        // A tap on the background view has its own listener, separate from the cancel and confirm
        // buttons.
        backgroundView.setOnClickListener(new CategoryDismissClickListener(this));
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.fade_in);
        animator.setTarget(backgroundView.getBackground());
        animator.start();
    }

    private void setupCategoryList() {
        CategoryListView categoryList = (CategoryListView) findViewById(R.id.lv_categories);
        // The list view gets the pair's lists, not selectedCategories.
        categoryList.updateCategories(pair.selected, pair.initial);
        categoryList.setListener(new CategoryChangeHandler(this));
    }

    private void setupContainer() {
        // containerView is set only here, so finish animates only after the whole onCreate setup
        // has run.
        containerView = findViewById(R.id.ll_container);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        containerView.startAnimation(anim);
    }

    final void cancelSelection() {
        // Setting the result before finish keeps it in place for the caller, whatever the exit
        // animation does.
        setResult(RESULT_CANCELED);
        finish();
    }

    final void finishActivityForReal() {
        super.finish();
    }

    final void confirmSelection() {
        // The caller gets selectedCategories as it stands when confirm is pressed.
        setResultWithData(RESULT_OK, selectedCategories);
        finish();
    }
}
