/*
 * Runs a three-step wizard for creating a group: a name, then an icon and background, then tags,
 * each shown as a fragment in R.id.fl_container. The fragments report choices through the
 * KeywordListener, OnStyleSelectListener and OnDataChangeListener callbacks into the fields here.
 * The current step is read back from whichever fragment fills the container, and it drives the
 * action bar's radio buttons and next button. The draft is parked with setPendingData on save and
 * restored in onCreate, and finishCreation sends it through CreateGroupHelper.
 */
package com.ellerio.xiaokanban.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.collectstyle.CollectGroupStyleFragment;
import com.ellerio.xiaokanban.collectstyle.CollectGroupStyleFragment2;
import com.ellerio.xiaokanban.collectstyle.GroupNameFragment;
import com.ellerio.xiaokanban.collectstyle.KeywordListener;
import com.ellerio.xiaokanban.collectstyle.OnDataChangeListener;
import com.ellerio.xiaokanban.collectstyle.OnStyleSelectListener;
import com.ellerio.xiaokanban.helper.CreateGroupHelper;
import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.covers.Cover;
import com.ellerio.xiaokanban.covers.CoverRepository;
import com.ellerio.xiaokanban.covers.IconRepository;
import com.ellerio.xiaokanban.utils.SoftInputUtil;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.util.List;

public class CreateGroupActivity extends BaseActivity
        implements KeywordListener, OnStyleSelectListener, OnDataChangeListener {

    private RadioGroup stepRadioGroup;

    private Button nextButton;

    private Fragment nameFragment;
    private Fragment styleFragment;
    private Fragment templateFragment;

    private String groupName;
    /**
     * Each picker has an object field and a name field; each setter clears the other, so at most
     * one of each pair is non-null, and finishCreation uses whichever is set.
     */
    private BackgroundImage selectedCategory;
    private String selectedCategoryName;
    private Cover selectedTemplate;
    private String selectedTemplateName;
    private List<String> selectedTags;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        // Must run before the action bar is set up, because bindOkButton enables the next button
        // from groupName.
        readPendingData();

        setupFragmentListener();
        setupActionBar();
        // After recreation the fragment manager restores the step that was shown, so the name step
        // is added only on first launch.
        if (savedInstanceState == null) {
            showNameStep();
        }

        // On first launch the commit above has not run yet, so currentStep falls back to
        // COLLECTING_NAME.
        CreateGroupStep step = currentStep();
        checkStep(step);
        updateButton(step);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the choices via setPendingData; readPendingData reads them back in the next
        // onCreate.
        GroupDraft draft = new GroupDraft(groupName, selectedCategory, selectedCategoryName,
                selectedTemplate, selectedTemplateName, selectedTags);
        setPendingData(draft);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onKeywordChanged(String keyword) {
        groupName = keyword;
        // The next button is enabled only while the name is non-empty.
        nextButton.setEnabled(!groupName.isEmpty());
    }

    @Override
    public void onIconSelected(BackgroundImage icon) {
        selectedCategory = icon;
        // Picking a listed icon discards any custom icon name; onIconImageSet does the reverse.
        selectedCategoryName = null;
    }

    @Override
    public void onIconImageSet(String name) {
        selectedCategoryName = name;
        selectedCategory = null;
    }

    @Override
    public void onBackgroundSelected(Cover background) {
        selectedTemplate = background;
        selectedTemplateName = null;
    }

    @Override
    public void onBackgroundImageSet(String name) {
        selectedTemplateName = name;
        selectedTemplate = null;
    }

    @Override
    public void onDataChange(List<String> tags) {
        this.selectedTags = tags;
    }

    private void readPendingData() {
        Object pendingData = getPendingData();
        if (pendingData != null && pendingData instanceof GroupDraft) {
            GroupDraft draft = (GroupDraft) pendingData;
            groupName = draft.name;
            selectedCategory = draft.style;
            selectedCategoryName = draft.icon;
            selectedTemplate = draft.category;
            selectedTemplateName = draft.description;
            selectedTags = draft.tags;
        }
    }

    private void setupFragmentListener() {
        // The listener is notified whenever a step is pushed onto or popped from the back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(new CreateGroupStepCallback(this));
    }

    @SuppressLint("InflateParams")
    private void setupActionBar() {
        if (getActionBar() != null) {
            setActionBarOptions(true, true);
            setActionBarTitle(false, "");
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_create_group, null);
            bindStepContainer(customView);
            bindOkButton(customView);
            setActionBarCustomView(true, customView, params);
        }
    }

    private void bindStepContainer(View customView) {
        stepRadioGroup = (RadioGroup) customView.findViewById(R.id.container);
    }

    private void bindOkButton(View customView) {
        nextButton = (Button) customView.findViewById(R.id.btn_ok);
        nextButton.setOnClickListener(new CreateGroupNextClickListener(this));
        CreateGroupStep step = currentStep();
        updateButton(step);
    }

    private void showNameStep() {
        if (nameFragment == null) {
            nameFragment = GroupNameFragment.newInstance((Context) this);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(4099);
        // Not added to the back stack, so back on the first step leaves the activity.
        transaction.replace(R.id.fl_container, nameFragment);
        transaction.commit();
    }

    final void showStyleStep() {
        SoftInputUtil.hideSoftInput(this);
        if (styleFragment == null) {
            // Random defaults are picked only when the fragment is first created; returning to
            // this step reuses the fragment and keeps the user's choices.
            selectedCategory = IconRepository.getInstance().randomIcon();
            selectedTemplate = CoverRepository.getInstance().randomCover();
            styleFragment = CollectGroupStyleFragment.newInstance(this, groupName, selectedCategory, selectedTemplate);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(4099);
        transaction.replace(R.id.fl_container, styleFragment);
        // Pushed onto the back stack so that back returns to the previous step.
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    final void showTemplateStep() {
        if (templateFragment == null) {
            templateFragment = CollectGroupStyleFragment2.newInstance();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(4099);
        transaction.replace(R.id.fl_container, templateFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    void checkStep(CreateGroupStep step) {
        switch (step) {
            case COLLECTING_NAME:
                stepRadioGroup.check(R.id.rb_step_one);
                break;
            case COLLECTING_STYLE:
                stepRadioGroup.check(R.id.rb_step_two);
                break;
            case COLLECTING_TEMPLATE:
                stepRadioGroup.check(R.id.rb_step_three);
                break;
        }
    }

    void updateButton(CreateGroupStep step) {
        switch (step) {
            case COLLECTING_NAME:
                nextButton.setText(R.string.next_step);
                // TextUtils.isEmpty also treats a null name as empty, so a fresh wizard starts
                // with the button disabled.
                nextButton.setEnabled(!TextUtils.isEmpty(groupName));
                break;
            case COLLECTING_STYLE:
                nextButton.setText(R.string.next_step);
                nextButton.setEnabled(true);
                break;
            case COLLECTING_TEMPLATE:
                nextButton.setText(R.string.finish);
                nextButton.setEnabled(true);
                break;
        }
    }

    final CreateGroupStep currentStep() {
        CreateGroupStep step;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment instanceof GroupNameFragment) {
            step = CreateGroupStep.COLLECTING_NAME;
        } else if (fragment instanceof CollectGroupStyleFragment) {
            step = CreateGroupStep.COLLECTING_STYLE;
        } else if (fragment instanceof CollectGroupStyleFragment2) {
            step = CreateGroupStep.COLLECTING_TEMPLATE;
        } else {
            step = CreateGroupStep.COLLECTING_NAME;
        }
        return step;
    }

    final void finishCreation() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(R.string.processing);
        dialog.show();
        // The open loading dialog is handed to the result callback along with this activity.
        CreateGroupResultCallback itemListener = new CreateGroupResultCallback(this, dialog);
        CreateGroupHelper helper = new CreateGroupHelper(this, itemListener, groupName);
        // An icon picked from the list is sent by its URL; otherwise the stored custom icon name
        // goes to setGroupName.
        if (selectedCategory != null) {
            helper.setIconUrl(selectedCategory.getUrl());
        } else {
            helper.setGroupName(selectedCategoryName);
        }
        // Likewise a listed cover is sent by its id, and a custom background by its stored name.
        if (selectedTemplate != null) {
            helper.setBackgroundUrl(selectedTemplate.getId());
        } else {
            helper.setGroupDesc(selectedTemplateName);
        }
        // Tags stay null if the tag step never reported any.
        helper.setTags(selectedTags);
        helper.uploadFiles();
    }
}
