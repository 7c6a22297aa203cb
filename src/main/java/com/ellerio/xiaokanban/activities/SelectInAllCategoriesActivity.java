/*
 * Shows every category of every group as a checkbox list inside a slide-down panel and returns the
 * list held in selectedCategories. The caller passes category ids as pending data. readPendingData
 * splits all categories from GroupManager into selectedCategories, which holds the passed ids and
 * whose boxes start unchecked, and remainingCategories, which holds the rest. onCreate then builds
 * the buttons, the animated container and background, and one view per group. confirm returns
 * selectedCategories wrapped in a CategoryList, cancel returns RESULT_CANCELED, and both close
 * through the animated finish.
 */
package com.ellerio.xiaokanban.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

/**
 * 选择属于1个或多个组中的某些属性，表示在这些属性上进行筛选
 */
public class SelectInAllCategoriesActivity extends BaseActivity {

    // 界面
    private View backgroundView;
    /**
     * Assigned by setupContainerAnimation, while backgroundView is assigned by setupBackground.
     * finish closes without animation while either one is still null.
     */
    private View containerView;
    // 视图
    private LinearLayout groupsLayout;
    private Button okButton;

    /**
     * Every category not in selectedCategories. Only readPendingData fills it, and the OK button
     * is enabled only while it has at least one entry.
     */
    List<Category> remainingCategories;
    /**
     * Starts with the categories whose ids were passed in. A category's checkbox starts checked
     * exactly when the category is not in this list, and confirm returns this list.
     */
    List<Category> selectedCategories = new ArrayList<>();

    /**
     * Becomes true on the first finish call, so later calls, such as a second tap while the exit
     * animation runs, do not start the animations again.
     */
    private boolean finishing;

    /**
     * Both arguments are checked for null before the id list is handed over as pending data, which
     * readPendingData reads back as a List of Long.
     */
    public static void showForFragment(@NonNull android.support.v4.app.Fragment fragment, @NonNull List<Long> initialUnselection, int requestCode) {
        if (fragment == null) {
            throw new NullPointerException("fragment");
        }
        if (initialUnselection == null) {
            throw new NullPointerException("initialUnselection");
        }

        startWithData(fragment, SelectInAllCategoriesActivity.class, initialUnselection, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a List in the pending data, onCreate stops here, so no layout is set and none of
        // the view fields are assigned.
        if (!readPendingData()) {
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_all_categories);

        setupCancelButton();
        // updateOkButton reads remainingCategories, so readPendingData must have succeeded before
        // this point.
        setupOkButton();
        setupContainerAnimation();
        setupBackground();
        setupFilterGroups();
    }

    @Override
    public void finish() {
        // Covers a finish before the setup methods ran, for example after onCreate returned early;
        // the activity then closes at once.
        if (backgroundView == null || containerView == null) {
            finishWithoutAnimation();
            return;
        }
        if (!finishing) {
            finishing = true;

            // container的动画
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            animation.setAnimationListener(new CategoryAnimationListener2(this));
            // 背景渐变动画
            Animator backgroundAnimator = AnimatorInflater.loadAnimator(this, R.animator.fade_out);
            backgroundAnimator.setTarget(backgroundView.getBackground());
            backgroundAnimator.start();
            // The background fades out while the container slides up. super.finish is not called
            // on this path, so the activity stays open until finishWithoutAnimation runs.
            containerView.startAnimation(animation);
        }
    }

    // 动画结束后真正关闭界面
    final void finishWithoutAnimation() {
        super.finish();
    }

    /**
     * 解析数据，并进行所有所有组和索引属性的同步
     */
    private boolean readPendingData() {
        boolean done;
        Object data = getPendingData();
        // Example: the groups hold categories 1, 2 and 3, and data is [2, 9]. Id 2 moves into
        // selectedCategories, id 9 matches nothing and is skipped, and remainingCategories ends as
        // [1, 3].
        if (data != null && data instanceof List) {
            List<Category> candidates = collectAllCategories();
            // 相当于初始反选
            for (long id : (List<Long>) data) {
                Category category = (Category) IdentifiableUtils.findById(candidates, id);
                if (category != null) {
                    selectedCategories.add(category);
                    // remove takes out only the first equal element, so if the same category
                    // appears twice among the candidates, one copy stays.
                    candidates.remove(category);
                }
            }


            // candidates is the new list built by collectAllCategories, so removing entries from
            // it never touches the groups' own category lists.
            remainingCategories = candidates;
            done = true;
        } else {
            done = false;
        }

        return done;
    }


    private void setupCancelButton() {
        ImageButton cancelButton = (ImageButton) findViewById(R.id.ib_cancel);
        cancelButton.setOnClickListener(new CategoryFirstClickListener(this));
    }

    private void setupOkButton() {
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new CategorySecondClickListener(this));
        updateOkButton();
    }

    private void setupContainerAnimation() {
        // 动态加载容器的view
        this.containerView = findViewById(R.id.ll_container);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        containerView.startAnimation(animation);
    }

    private void setupBackground() {
        backgroundView = findViewById(R.id.ll_background);
        backgroundView.setOnClickListener(new CategoryConfirmClickListener(this));
        Animator backgroundAnimator = AnimatorInflater.loadAnimator(this, R.animator.fade_in);
        // Fades the background in when the screen opens, the reverse of the fade_out run in
        // finish.
        backgroundAnimator.setTarget(backgroundView.getBackground());
        backgroundAnimator.start();
    }

    private void setupFilterGroups() {
        groupsLayout = (LinearLayout) findViewById(R.id.ll_filter_groups);
        List<Group> groups = GroupManager.getInstance().getGroups();
        for (Group group : groups) {
            addGroupView(groupsLayout, group);
        }
    }

    private void addGroupView(@NonNull ViewGroup viewGroup, @NonNull Group group) {
        if (viewGroup == null) {
            throw new NullPointerException("viewGroup");
        }
        if (group == null) {
            throw new NullPointerException("group");
        }

        // The view is inflated against viewGroup only for its layout parameters and is then added
        // to groupsLayout. setupFilterGroups passes groupsLayout, so both are the same view.
        View groupView = getLayoutInflater().inflate(R.layout.item_filter_groups, viewGroup, false);
        setGroupName(groupView, group.getName());

        CheckBox selectAllBox = findSelectAllBox(groupView);
        ViewGroup categoriesLayout = buildCategoryList(groupView, selectAllBox, group);
        // Select-all is bound after the list is built, so its listener receives the complete
        // categories layout for this group.
        bindSelectAll(selectAllBox, categoriesLayout);
        groupsLayout.addView(groupView);
    }

    private ViewGroup buildCategoryList(@NonNull View groupView, @NonNull CheckBox selectAllCheckBox, @NonNull Group group) {
        if (groupView == null) {
            throw new NullPointerException("view");
        }
        if (selectAllCheckBox == null) {
            throw new NullPointerException("selectAll");
        }
        if (group == null) {
            throw new NullPointerException("group");
        }

        LinearLayout categoriesLayout = (LinearLayout) groupView.findViewById(R.id.ll_categories);
        List<Category> categories = group.getCategories();
        for (Category category : categories) {
            View categoryView = buildCategoryItem(categoriesLayout, selectAllCheckBox, group, category);
            categoriesLayout.addView(categoryView);
        }
        // The returned layout is what bindSelectAll hands to the select-all listener, so it must
        // hold exactly this group's category items.
        return categoriesLayout;
    }

    private View buildCategoryItem(@NonNull ViewGroup viewGroup, @NonNull CheckBox selectAllCheckBox, @NonNull Group group, @NonNull Category category) {
        if (viewGroup == null) {
            throw new NullPointerException("viewGroup");
        }
        if (selectAllCheckBox == null) {
            throw new NullPointerException("selectAllCheckBox");
        }
        if (group == null) {
            throw new NullPointerException("group");
        }
        if (category == null) {
            throw new NullPointerException("category");
        }


        View categoryView = getLayoutInflater().inflate(R.layout.checkbox_filtered_category, viewGroup, false);
        final CheckBox categoryCheckbox = (CheckBox) categoryView.findViewById(R.id.cb_category);
        categoryCheckbox.setText(category.getName());
        // The listener is attached before setChecked. A box that ends up checked therefore already
        // calls the listener once during building, since boxes start unchecked, while a box left
        // unchecked triggers nothing.
        categoryCheckbox.setOnCheckedChangeListener(new CategoryCheckedChangeListener(this, category, group, selectAllCheckBox));
        categoryCheckbox.setChecked(!selectedCategories.contains(category));
        return categoryView;
    }

    private void setGroupName(@NonNull View groupView, @NonNull String groupName) {
        if (groupView == null) {
            throw new NullPointerException("view");
        }
        if (groupName == null) {
            throw new NullPointerException("name");
        }


        TextView groupNameView = (TextView) groupView.findViewById(R.id.tv_group_name);
        groupNameView.setText(groupName);
    }

    private CheckBox findSelectAllBox(@NonNull View groupView) {
        if (groupView == null) {
            throw new NullPointerException("view");
        }

        return (CheckBox) groupView.findViewById(R.id.cb_select_all);
    }

    private void bindSelectAll(@NonNull CheckBox selectAllCheckBox, @NonNull ViewGroup categories) {
        if (selectAllCheckBox == null) {
            throw new NullPointerException("selectAll");
        }
        if (categories == null) {
            throw new NullPointerException("categoriesLayout");
        }

        selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this, categories, selectAllCheckBox));
    }

    final void updateOkButton() {
        // Called from setupOkButton when the screen opens. Once every category has moved to
        // selectedCategories, the size is zero and the button is disabled.
        okButton.setEnabled(remainingCategories.size() > 0);
    }

    private List<Category> collectAllCategories() {
        // Concatenates each group's categories in GroupManager order into a new list. With no
        // groups the result is empty, so OK stays disabled.
        List<Category> candidates = new ArrayList<>();
        List<Group> groups = GroupManager.getInstance().getGroups();
        for (Group group : groups) {
            List<Category> categories = group.getCategories();
            candidates.addAll(categories);
        }
        return candidates;
    }

    final void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    final void confirm() {
        // The result is set before finish starts the exit animation, so it is in place even though
        // the activity closes only after the animation.
        setResultWithData(RESULT_OK, new CategoryList(selectedCategories));
        finish();
    }

}
