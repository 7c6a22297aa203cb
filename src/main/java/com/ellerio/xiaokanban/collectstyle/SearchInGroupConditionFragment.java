/*
 * Collects search conditions for one group: free text, assignees, categories, labels, a deadline
 * option and whether archived tasks count. Small listener classes call its package-private
 * methods: each open*Picker method starts a selection activity with a request code,
 * onActivityResult routes an OK result to the matching on*Picked method, and that method updates
 * the held selection and its view. The search button and the keyboard search action both call
 * validateSearch, then submitSearch, which turns the selections into ids for the hosting
 * activity's SearchConditionListener. If the group cannot be resolved from the fragment data,
 * onCreateView returns no view.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.activities.DeadlineOption;
import com.ellerio.xiaokanban.activities.SelectAssigneeActivity;
import com.ellerio.xiaokanban.activities.SelectCategoryActivity;
import com.ellerio.xiaokanban.activities.SelectDeadlineActivity;
import com.ellerio.xiaokanban.activities.SelectLabelActivity;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.DimenUtils;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.views.CategoryHorizontalScrollView;
import com.ellerio.xiaokanban.views.LabelHorizontalScrollView;
import com.ellerio.xiaokanban.views.MemberAvatarHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置群组内搜索条件界面。
 */
public class SearchInGroupConditionFragment extends DataCacheFragment {

    private static final String TAG = "SearchInGroupConditionFragment";

    // 各选择页的请求码
    private static final int REQUEST_SELECT_ASSIGNEE = 1;
    private static final int REQUEST_SELECT_CATEGORY = 2;
    private static final int REQUEST_SELECT_DEADLINE = 3;
    private static final int REQUEST_SELECT_LABEL = 4;

    /**
     * Stores the group id as fragment data. loadArguments reads it back with getData and casts it
     * to Long, so the two methods must stay in step.
     */
    public static SearchInGroupConditionFragment newInstance(Context ctx, long groupId) {
        return (SearchInGroupConditionFragment) create(ctx, SearchInGroupConditionFragment.class, groupId);
    }

    // ***********************************************************

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting at attach time makes a host activity without SearchConditionListener fail as
        // soon as the fragment attaches, with the activity named in the message, rather than at
        // the first back or search click.
        try {
            listener = (SearchConditionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnConditionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On failure, group stays null, which makes onCreateView return null so the fragment has
        // no UI.
        if (!loadArguments()) {
            return;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guards every setup call below, since setupLabels and setupSetLabel read
        // group.getLabels() and would throw on a null group.
        if (group == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_search_in_group_condition, container, false);
        // Runs first so every non-EditText view gets the keyboard-hiding listener. Later setup
        // calls replace it on the assignee, category and deadline views, and on the label view
        // when labels exist, because a view keeps only one OnTouchListener; touching those views
        // therefore no longer hides the keyboard.
        setupTouchHide(view);
        setupBack(view);
        setupSearchText(view);
        setupSearch(view);
        setupAssignees(view);
        setupSetAssignee(view);
        setupCategories(view);
        setupSetCategory(view);
        setupLabels(view);
        setupSetLabel(view);
        setupDeadline(view);
        setupSetDeadline(view);
        setupArchived(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the current selections and their views untouched.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            // 经办人
            case REQUEST_SELECT_ASSIGNEE:
                onAssigneesPicked(data);
                break;
            // 类目
            case REQUEST_SELECT_CATEGORY:
                onCategoriesPicked(data);
                break;
            // 标签
            case REQUEST_SELECT_LABEL:
                onLabelsPicked(data);
                break;
            // 截止时间
            case REQUEST_SELECT_DEADLINE:
                onDeadlinePicked(data);
                break;
            default:
        }
    }

    // ***********************************************************

    SearchConditionListener listener;

    /**
     * 解析传入的参数，成功返回true，失败返回false。
     */
    private boolean loadArguments() {
        // Expects the Long group id stored by newInstance; null means the fragment was created
        // without data.
        Long groupId = (Long) getData();

        if (groupId == null) {
            AppLogger.reportEvent(TAG, "parameter not found.");
            return false;
        }

        // An id missing from GroupManager also counts as a failure and is logged with the id, e.g.
        // "group(id=42) not found."
        group = GroupManager.getInstance().getGroup(groupId);
        if (group == null) {
            AppLogger.reportEvent(TAG, "group(id=" + groupId + ") not found.");
            return false;
        }

        return true;
    }

    // ***********************************************************

    // args
    private Group group;

    /**
     * Walks the view tree depth-first, visiting every descendant of each ViewGroup. EditText views
     * are skipped so that a touch on the search box does not clear its own focus.
     */
    private void setupTouchHide(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new HideKeyboardTouchListener(this));
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                setupTouchHide(((ViewGroup) view).getChildAt(i));
            }
        }

    }

    // 返回按钮
    private void setupBack(View view) {
        ImageButton backView = (ImageButton) view.findViewById(R.id.ib_back);
        backView.setOnClickListener(new BackClickListener(this));
    }

    // 全文搜索框
    EditText searchText;
    private void setupSearchText(View view) {
        searchText = (EditText) view.findViewById(R.id.et_text);
        // The keyboard's search key goes through the same validate-then-submit path as the search
        // button.
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    // 搜索按钮
    private void setupSearch(View view) {
        ImageButton searchView = (ImageButton) view.findViewById(R.id.ib_search);
        searchView.setOnClickListener(new SearchClickListener(this));
    }

    // 经办人
    private MemberAvatarHorizontalScrollView assigneesView;
    /**
     * Source of truth for the assignee condition: validateSearch checks it, submitSearch sends its
     * ids, and openAssigneePicker passes it as the preselection. onAssigneesPicked refills it in
     * place.
     */
    private List<Member> assignees = new ArrayList<>();
    private void setupAssignees(View view) {
        // A GestureDetector picks out single taps, so scrolling the avatar strip does not open the
        // picker.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new AssigneeTapListener(this));
        assigneesView = (MemberAvatarHorizontalScrollView) view.findViewById(R.id.hs_assignees);
        assigneesView.setMembers(assignees);
        assigneesView.setOnTouchListener(new AssigneeTouchListener(this, gestureDetector));
    }
    private void setupSetAssignee(View view) {
        ImageButton setAssigneeView = (ImageButton) view.findViewById(R.id.ib_set_assignee);
        // Offers a second route to the same picker as tapping the strip.
        setAssigneeView.setOnClickListener(new SetAssigneeClickListener(this));
    }

    // 类目
    private CategoryHorizontalScrollView categoriesView;
    /**
     * Refilled in place by onCategoriesPicked. While empty, it adds no condition in
     * validateSearch.
     */
    private List<Category> categories = new ArrayList<>();
    private void setupCategories(View view) {
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new CategoryTapListener(this));
        categoriesView = (CategoryHorizontalScrollView) view.findViewById(R.id.hsv_categories);
        categoriesView.setCategories(categories);
        categoriesView.setOnTouchListener(new CategoryTouchListener(this, gestureDetector));
    }
    private void setupSetCategory(View view) {
        ImageButton setCategoryView = (ImageButton) view.findViewById(R.id.ib_set_category);
        setCategoryView.setOnClickListener(new SetCategoryClickListener(this));
    }

    // 标签
    private LabelHorizontalScrollView labelsView;
    private List<Label> labels = new ArrayList<Label>();
    private void setupLabels(View view) {
        labelsView = (LabelHorizontalScrollView) view.findViewById(R.id.hsv_labels);

        // 如果群组没有标签，隐藏标签选择框
        if (group.getLabels().isEmpty()) {
            labelsView.setVisibility(View.GONE);
            TextView noLabelHintView = (TextView) view.findViewById(R.id.tv_no_label_hint);
            noLabelHintView.setVisibility(View.VISIBLE);
        } else {
            // Only a group with labels gets the tap listener. Otherwise labels stays empty, since
            // neither the hidden strip nor the button disabled in setupSetLabel can open the
            // picker.
            final GestureDetector gestureDetector = new GestureDetector(getActivity(), new LabelTapListener(this));
            labelsView.setLabels(labels);
            labelsView.setOnTouchListener(new LabelTouchListener(this, gestureDetector));
        }

    }
    private void setupSetLabel(View view) {
        ImageButton setLabelView = (ImageButton) view.findViewById(R.id.ib_set_label);
        // Repeats the empty-labels check from setupLabels so the button is disabled instead of
        // opening a picker with no choices.
        if (group.getLabels().isEmpty()) {
            setLabelView.setEnabled(false);
        } else {
            setLabelView.setOnClickListener(new SetLabelClickListener(this));
        }
    }

    // 截止时间
    private TextView deadlineView;
    /**
     * Null means no deadline condition: it shows as empty text, and submitSearch sends null
     * instead of a value.
     */
    private DeadlineOption deadline;
    private void setupDeadline(View view) {
        deadlineView = (TextView) view.findViewById(R.id.tv_deadline);
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new DeadlineTapListener(this));
        // Shows the chosen option's label, or empty text when none is set, in the same way
        // onDeadlinePicked does.
        deadlineView.setText(deadline == null ? "" : deadline.getLabel());
        deadlineView.setOnTouchListener(new DeadlineTouchListener(this, gestureDetector));
    }
    private void setupSetDeadline(View view) {
        ImageButton setDeadlineView = (ImageButton) view.findViewById(R.id.ib_set_deadline);
        setDeadlineView.setOnClickListener(new SetDeadlineClickListener(this));
    }

    // 包括归档任务
    boolean acceptArchived;
    private void setupArchived(View view) {
        CheckBox acceptArchivedView = (CheckBox) view.findViewById(R.id.cb_accept_archived);
        // Keeps the existing paddings and adds 5 dp, converted by DimenUtils.dpToPx, on the left
        // side only.
        acceptArchivedView.setPadding(
                acceptArchivedView.getPaddingLeft() + DimenUtils.dpToPx(getActivity(), 5.0F),
                acceptArchivedView.getPaddingTop(),
                acceptArchivedView.getPaddingRight(),
                acceptArchivedView.getPaddingBottom());
        // acceptArchived changes only through this listener and starts from the field default of
        // false.
        acceptArchivedView.setOnCheckedChangeListener(new ArchivedCheckListener(this));
    }

    // 验证当前表单的搜索条件是否合法。合法时返回true，不合法时给出Toast并返回false。
    final boolean validateSearch() {
        // 必须提供至少一种搜索条件
        if (!TextUtils.isEmpty(searchText.getText().toString()) ||
                !assignees.isEmpty() ||
                !categories.isEmpty() ||
                !labels.isEmpty() ||
                deadline != null) {
            // Any single condition is enough; e.g. a deadline with empty text and no selections
            // passes. The archived flag alone never does, because it is not checked here.
            return true;
        }

        // Callers only skip submitting on false, so this toast is the sole feedback.
        Toast.makeText(getActivity(), "未输入搜索条件", Toast.LENGTH_SHORT).show();
        return false;
    }


    // 提交群组内搜索请求
    final void submitSearch() {
        // The listener gets plain ids rather than model objects, and null when no deadline is
        // chosen. SearchInGroupResultFragment.newInstance takes the same shape.
        listener.onSearch(
                this,
                searchText.getText().toString(),
                IdentifiableUtils.toIdList(assignees),
                IdentifiableUtils.toIdList(categories),
                IdentifiableUtils.toIdList(labels),
                deadline == null ? null : deadline.getValue(),
                acceptArchived);
    }

    // 打开选择经办人页
    final void openAssigneePicker() {
        // Offers the group's cached members as choices, with the current assignees preselected.
        // The picked list comes back through onActivityResult under REQUEST_SELECT_ASSIGNEE.
        SelectAssigneeActivity.start(this, MemberCache.getInstance().getMembers(group.getId()),
                assignees, REQUEST_SELECT_ASSIGNEE);
    }

    // 打开类目选择页
    final void openCategoryPicker() {
        // Passes the group and the current categories; the result returns under
        // REQUEST_SELECT_CATEGORY.
        SelectCategoryActivity.start(this, group, categories, REQUEST_SELECT_CATEGORY);
    }

    // 打开标签选择页
    final void openLabelPicker() {
        // Only the group's own labels are offered, with the current labels preselected.
        SelectLabelActivity.start(this, "过滤标签", group.getLabels(), labels, REQUEST_SELECT_LABEL);
    }

    // 打开截止时间选择页
    final void openDeadlinePicker() {
        SelectDeadlineActivity.start(this, deadline, REQUEST_SELECT_DEADLINE);
    }

    // 检查选择经办人页回传的参数并更新数据，以下方法同。
    private void onAssigneesPicked(Intent intent) {
        // A null result keeps the previous selection. Otherwise the held list is cleared and
        // refilled, so it stays the same object used by validateSearch, submitSearch and the next
        // picker call.
        List<Member> assignees = (List<Member>) readIntentData(intent);
        if (assignees != null) {
            this.assignees.clear();
            this.assignees.addAll(assignees);
            assigneesView.setMembers(assignees);
        }
    }

    private void onCategoriesPicked(Intent intent) {
        // Same rule as for assignees: null keeps the old selection; otherwise the held list is
        // refilled and shown.
        List<Category> categories = (List<Category>) readIntentData(intent);
        if (categories != null) {
            this.categories.clear();
            this.categories.addAll(categories);
            categoriesView.setCategories(this.categories);
        }
    }

    private void onDeadlinePicked(Intent intent) {
        // Unlike the list pickers, a null result is applied, which clears the deadline condition
        // and its text.
        deadline = (DeadlineOption) readIntentData(intent);
        deadlineView.setText(deadline == null ? "" : deadline.getLabel());
    }

    private void onLabelsPicked(Intent intent) {
        List<Label> picked = (List<Label>) readIntentData(intent);
        if (picked != null) {
            this.labels.clear();
            this.labels.addAll(picked);
            labelsView.setLabels(labels);
        }
    }

}
