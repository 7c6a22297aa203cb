/*
 * Lets the user edit one group taken from GroupManager: its name, its ordered categories in a
 * drag-capable DynamicGridView, and the names of its colour labels. Listener and runnable classes
 * call back into the package-private methods here, which keep categoryItems, the index-aligned
 * editStates list and the two side lists in step. Category and order edits only set flags;
 * saveChanges uploads them through ConfigGroupHelper when the user leaves by back or home, while a
 * rename is uploaded at once. Between onCreate and onDestroy the activity observes GroupManager
 * and reloads on the UI thread when a GroupCache arrives.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupCache;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.helper.ConfigGroupHelper;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.FileEntry;
import com.ellerio.xiaokanban.model.FileEntryBuilder;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.IdNamePair;
import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.model.LabelBuilder2;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.model.Tag;
import com.ellerio.xiaokanban.utils.DimenUtils;
import com.ellerio.xiaokanban.utils.NetworkUtil;
import com.ellerio.xiaokanban.views.dynamicgrid.DynamicGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ConfigureGroupActivity extends BaseActivity implements View.OnClickListener, Observer {

  private static final String TAG = ConfigureGroupActivity.class.getSimpleName();

  /**
   * Prefixed with the class's simple name, so the key belongs to this activity's intents.
   */
  private static final String EXTRA_GROUP_ID = TAG + "group_id";

  Group group;
  TextView nameText;

  // left
  private ListView leftListView;

  // right
  ListView rightListView;

  // grid
  DynamicGridView categoryGrid;
  CategoryGridAdapter categoryAdapter;
  /**
   * Working copy of the group's categories in display order; editStates, moveCategory and
   * buildCategoryList all index into it.
   */
  List<Category> categoryItems = new ArrayList<Category>();

  // labels
  private ListView labelListView;
  /**
   * One entry per tag template from Settings, holding the template colour as hash and the group's
   * label name for that colour.
   */
  List<FileEntry> categories = new ArrayList<FileEntry>();
  GroupLabelAdapter labelAdapter;

  private TextView addLabelButton;
  /**
   * Static, so it outlives the activity that built the dialog; onDestroy clears it only when it
   * belongs to the activity being destroyed.
   */
  static EditText nameEditText;

  private Handler handler;

  /**
   * Limits read in loadSettings; maxGroupCount is the text length limit for the add and rename
   * dialogs.
   */
  int maxLabelLength;
  int maxGroupCount;
  private int maxCategoryCount;
  /**
   * Flags read by saveChanges: categoryChanged uploads the label names, orderChanged uploads the
   * category list.
   */
  boolean categoryChanged;
  boolean orderChanged;

  /**
   * X of the last ACTION_DOWN on the grid, compared with the touched label's width when a long
   * press starts.
   */
  private int touchX;
  private TextView lastTouchedLabel;
  List<CategoryEditState> editStates = new ArrayList<CategoryEditState>();

  int screenWidth;
  int gridPadding;
  int gridMaxWidth;

  public static void start(Activity activity, long groupId) {
    Intent intent = new Intent(activity, ConfigureGroupActivity.class);
    intent.putExtra(EXTRA_GROUP_ID, groupId);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The group must be resolved before any view setup, because setupNameText and
    // setupCategoryGrid read it.
    if (!parseParameters()) {
      showToastRes(R.string.open_failed);
      finish();
      return;
    }

    setContentView(R.layout.activity_configure_group);
    setHomeAsUpEnabled(true);

    initHandler();
    setupScrollView();
    setupNameText();
    bindStyleClick();
    bindHeaderClick();
    setupLeftList();
    setupRightList();
    setupCategoryGrid();
    setupAddLabelButton();
    setupLabelList();

    loadSettings();
    // Runs after setupCategoryGrid has filled categoryItems, so editStates gets one EDITABLE entry
    // per category; the other branch of updateEditStates relies on that size.
    updateEditStates(CategoryEditState.EDITABLE, -1);
    loadGroupLabels();

    postLayoutTasks();

    // Registered last and removed in onDestroy, so updates only arrive once all views exist.
    GroupManager.getInstance().addObserver(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
      case android.R.id.home:
        // Changes are saved before finishing; if saveChanges returns early for lack of network,
        // the activity still closes.
        saveChanges();
        finish();
        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  @Override
  public void onBackPressed() {
    // While a drag edit is active, back only leaves edit mode and keeps the activity open; the
    // next back saves and exits.
    if (categoryGrid.isEditMode()) {
      categoryGrid.exitEditMode();
    } else {
      saveChanges();
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    GroupManager.getInstance().deleteObserver(this);
    // Leaves the shared static field alone if a newer activity has already put its own dialog
    // field there.
    if (nameEditText != null && nameEditText.getContext() == this) {
      nameEditText = null;
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    switch (viewId) {
      case R.id.rl_style:
        // 修改样式
        openStyleEditor();
        break;
      case R.id.rl_header:
        // 修改名称
        editName();
        break;
      case R.id.tv_category:
        // 新标签
        addCategory();
        break;
    }
  }

  @Override
  public void update(Observable observable, final Object data) {
    if (observable == null || data == null) {
      return;
    }

    if (observable instanceof GroupManager && data instanceof GroupCache) {
      // Observable notifies on the caller's thread, so the reload is handed to the UI thread.
      runOnUiThread(new ConfigureGroupReloadRunnable(this, data));
    }
  }

  private void initHandler() {
    handler = new ConfigureGroupHandler(this);
  }

  private void setupScrollView() {
    ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
    scrollView.smoothScrollTo(0, 0);
  }

  private void setupNameText() {
    nameText = (TextView) findViewById(R.id.tv_name);
    nameText.setText(group.getName());
  }

  private void bindStyleClick() {
    View style = findViewById(R.id.rl_style);
    style.setOnClickListener(this);
  }

  private void openStyleEditor() {
    SetGroupIconAndBackgroundActivity.start(this, group.getId());
  }

  private void editName() {
    String hint = nameText.getText().toString();
    ConfigureGroupNameDialogListener listener = new ConfigureGroupNameDialogListener(this);
    // Integer.MAX_VALUE makes the length filter effectively unlimited for the group name.
    showEditDialog(hint, Integer.MAX_VALUE, null, listener);
    Message message = Message.obtain();
    message.what = 0;
    handler.sendMessageDelayed(message, 100L);
  }

  private void addCategory() {
    // Counts the current working list, so categories removed in this session free slots. Example:
    // with a limit of 8 and 8 items, a toast shows and no dialog opens.
    if (categoryItems.size() >= maxCategoryCount) {
      String errorMessage = getString(R.string.max_set_category_count, maxCategoryCount);
      Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    } else {
      String hint = getString(R.string.please_input_label_name);
      ConfigureGroupAddCategoryListener listener = new ConfigureGroupAddCategoryListener(this);
      showEditDialog(hint, maxGroupCount, null, listener);
    }
  }

  private void bindHeaderClick() {
    View header = findViewById(R.id.rl_header);
    header.setOnClickListener(this);
  }

  private void setupLeftList() {
    leftListView = (ListView) findViewById(R.id.lv_category_left);
    leftListView.setAdapter(new CategoryLeftAdapter(this));
  }

  private void setupRightList() {
    rightListView = (ListView) findViewById(R.id.lv_category_right);
    rightListView.setAdapter(new LabelActionAdapter(this));
  }

  private void setupCategoryGrid() {
    categoryItems.addAll(group.getCategories());
    categoryGrid = (DynamicGridView) findViewById(R.id.lv_category);
    categoryAdapter = new CategoryGridAdapter(this, this, categoryItems, 1);
    categoryGrid.setAdapter(categoryAdapter);
    bindGridListeners();
  }

  private void bindGridListeners() {
    categoryGrid.setOnTouchListener(new ConfigureGroupTouchListener(this));
    categoryGrid.setOnItemLongClickListener(new ConfigureGroupItemLongClickListener(this));
    categoryGrid.setOnEditModeListener(new ConfigureGroupDragListener(this),
      getScreenWidth() + 225);
    categoryGrid.setOnDropListener(new GridChangeCallback(this));
    categoryGrid.setOnDragListener(new GridMoveCallback(this));
  }

  private void setupAddLabelButton() {
    addLabelButton = (TextView) findViewById(R.id.add_label).findViewById(R.id.tv_category);
    addLabelButton.setText(getString(R.string.add));
    addLabelButton.setTextColor(Color.WHITE);
    addLabelButton.setBackgroundResource(R.drawable.sel_add_label);
    setAddEnabled(true);
    addLabelButton.setOnClickListener(this);
  }

  boolean recordTouch(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // Only the press-down position is kept; returning false reports the event as not consumed.
      touchX = (int) event.getX();
    }
    return false;
  }

  boolean onItemLongPressed(int position) {
    // 长按相应标题可以拖动排序
    View item = categoryGrid.getChildAt(position);
    // The grid child at this position carries a CategoryViewHolder tag, and its label view becomes
    // lastTouchedLabel.
    final CategoryViewHolder holder = (CategoryViewHolder) item.getTag();
    lastTouchedLabel = holder.categoryText;
    int titleW = lastTouchedLabel.getWidth();
    // Threshold passed with GridRemoveCallback. Example: screenWidth 1080, gridPadding 60, label
    // width 200 and 20 dp at density 3 (60 px) give 1080 - 60 - 200 + 60 = 880 px.
    int dragLength = screenWidth - gridPadding - titleW + DimenUtils.dpToPx(this, 20.0F);

    categoryGrid.setOnEditModeListener(new GridRemoveCallback(this), dragLength);
    // A drag starts only when the press landed within the label's width and there is more than one
    // category; otherwise edit mode ends. The method returns true in both cases, so the long click
    // counts as handled.
    if (touchX >= titleW || categoryItems.size() == 1) {
      categoryGrid.exitEditMode();
    } else {
      setLabelBackground(R.drawable.sel_long_click_label);
      categoryGrid.startDrag(position);
      setAddEnabled(false);
      // Only the dragged item becomes SORT_OR_REMOVE; every other item turns UN_EDITABLE, and
      // adding stays disabled until resetToEditable.
      updateEditStates(CategoryEditState.SORT_OR_REMOVE, position);
    }
    return true;
  }

  void removeCategory(int position) {
    categoryGrid.exitEditMode();
    Object category = categoryAdapter.getItem(position);
    categoryAdapter.remove(category);
    // The category leaves both the adapter and categoryItems by the same position, and
    // orderChanged makes saveChanges upload the shorter list.
    categoryItems.remove(position);
    refreshLeftList();
    refreshRightList();
    orderChanged = true;
  }

  void updateEditState(boolean isLeft, int position) {
    if (isLeft) {
      updateEditStates(CategoryEditState.REMOVABLE, position);
    } else {
      updateEditStates(CategoryEditState.SORT_OR_REMOVE, position);
    }
  }

  final void resetToEditable() {
    setLabelBackground(R.drawable.ic_user_category_bg);
    setAddEnabled(true);
    updateEditStates(CategoryEditState.EDITABLE, -1);
    categoryGrid.exitEditMode();
    // Marks the order as changed even if the item was dropped where it started, so the list is
    // uploaded on leaving.
    orderChanged = true;
  }

  void moveCategory(int start, int end) {
    // Moves the item at start to end by adjacent swaps, shifting the items in between by one.
    // Example: [A, B, C, D] with start 1 and end 3 becomes [A, C, B, D], then [A, C, D, B]; the
    // final set writes B to index 3, which it already holds. Equal positions leave the list
    // unchanged.
    Category category = categoryItems.get(start);
    if (start < end) {
      for (int i = start; i < end; i++) {
        Collections.swap(categoryItems, i, i + 1);
      }
    } else if (start > end) {
      for (int i = start; i > end; i--) {
        Collections.swap(categoryItems, i, i - 1);
      }
    }
    categoryItems.set(end, category);
  }

  private int getScreenWidth() {
    DisplayMetrics outMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    return outMetrics.widthPixels;
  }

  private void setupLabelList() {
    labelListView = (ListView) findViewById(R.id.lv_label);
  }

  private void loadSettings() {
    // 每组最多编辑标签
    Settings settings = Settings.getInstance();
    // The limits come from the Settings getters as named and are narrowed to int.
    maxCategoryCount = (int) settings.getIdleTimeout();
    // 每个标签最多设置字数
    maxLabelLength = (int) settings.getRetryDelay();
    maxGroupCount = (int) settings.getExpireTime();
  }

  private void postLayoutTasks() {
    // Queued on each view's message queue, so both runnables run after onCreate has returned.
    rightListView.post(new ConfigureGroupLeftEdgeRunnable(this));
    categoryGrid.post(new ConfigureGroupRightEdgeRunnable(this));
  }

  final void updateGridWidth() {
    // Example: screenWidth 1080, gridPadding 60 and 15 dp at density 3 (45 px) give 975 px;
    // notifyDataSetChanged then makes the grid rebind its items.
    gridMaxWidth = screenWidth - gridPadding - DimenUtils.dpToPx(this, 15.0F);
    categoryAdapter.notifyDataSetChanged();
  }

  private List<IdNamePair> buildCategoryList() {
    List<IdNamePair> categoryList = new ArrayList<IdNamePair>();
    for (Category category : categoryItems) {
      LabelBuilder2 builder = new LabelBuilder2();
      builder.setName(category.getName());
      builder.setId(category.getId());
      // Any id below zero, for example -5, is sent as -1, while 0 and positive ids pass unchanged;
      // pairs whose build returns null are dropped.
      if (category.getId() < 0) {
        builder.setId(-1L);
      }
      IdNamePair pair = builder.build();
      if (pair != null) {
        categoryList.add(pair);
      }
    }
    return categoryList;
  }

  boolean hasLabelNamed(String label) {
    // A null or empty name counts as already taken, the same as a duplicate. Matching is exact and
    // case-sensitive.
    if (TextUtils.isEmpty(label)) {
      return true;
    }
    for (Category category : categoryItems) {
      String name = category.getName();
      if (name.equals(label)) {
        return true;
      }
    }
    return false;
  }

  private void setLabelBackground(int resourceId) {
    if (lastTouchedLabel != null) {
      lastTouchedLabel.setBackgroundResource(resourceId);
    }
  }

  final void refreshLeftList() {
    BaseAdapter adapter = (BaseAdapter) leftListView.getAdapter();
    adapter.notifyDataSetChanged();
  }

  final void refreshRightList() {
    BaseAdapter adapter = (BaseAdapter) rightListView.getAdapter();
    adapter.notifyDataSetChanged();
  }

  private void setAddEnabled(boolean enabled) {
    addLabelButton.setEnabled(enabled);
  }

  void updateEditStates(CategoryEditState state, int position) {
    // EDITABLE rebuilds the list to the current category count. Other states overwrite in place
    // with set, so editStates must already hold at least categoryItems.size() entries. Example:
    // three categories with SORT_OR_REMOVE at 1 give UN_EDITABLE, SORT_OR_REMOVE, UN_EDITABLE.
    if (state == CategoryEditState.EDITABLE) {
      editStates.clear();
      for (int i = 0; i < categoryItems.size(); i++) {
        editStates.add(i, state);
      }
    } else {
      for (int i = 0; i < categoryItems.size(); i++) {
        if (i == position) {
          editStates.set(i, state);
        } else {
          editStates.set(i, CategoryEditState.UN_EDITABLE);
        }
      }
    }
    refreshRightList();
  }

  private void loadGroupLabels() {
    List<Tag> tagTemplates = Settings.getInstance().getTags();
    List<Label> labels = group.getLabels();
    // Categories follow the order of the tag templates. Each takes its name from the first group
    // label with the same colour, or keeps the template name if none matches; template colours
    // must be non-null because equals is called on them.
    for (Tag template : tagTemplates) {
      String color = template.getColor();
      String name = template.getName();

      for (int i = 0; i < labels.size(); i++) {
        Label label = labels.get(i);
        if (color.equals(label.getColor())) {
          name = label.getName();
          break;
        }
      }

      FileEntryBuilder builder = new FileEntryBuilder();
      builder.setHash(color).setName(name);

      categories.add(builder.build());
    }

    labelAdapter = new GroupLabelAdapter(this);
    labelListView.setAdapter(labelAdapter);
  }

  final void editLabel(int position) {
    ConfigureGroupRenameListener listener = new ConfigureGroupRenameListener(this, position);
    // The current category name becomes the dialog hint, not its text, so the field starts empty.
    String hint = categoryItems.get(position).getName();
    showEditDialog(hint, maxGroupCount, null, listener);
  }

  void showEditDialog(final String hint, int maxLength, DialogInterface.OnClickListener negativeListener,
                              DialogInterface.OnClickListener positiveListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LayoutInflater inflater = LayoutInflater.from(this);
    View dialogView = inflater.inflate(R.layout.dialog_edit, null);
    // Each call replaces the shared static field with this dialog's field.
    nameEditText = (EditText) dialogView.findViewById(R.id.et_name);
    nameEditText.setHint(hint);
    nameEditText.setHintTextColor(getColorById(R.color.LightGray2));
    nameEditText.setTextColor(getColorById(R.color.primary_text));
    builder.setView(dialogView);
    // Caps typed input at maxLength characters.
    InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
    nameEditText.setFilters(filters);

    builder.setNegativeButton(R.string.cancel, negativeListener);
    builder.setPositiveButton(R.string.confirm, positiveListener);
    builder.show();
    Message message = Message.obtain();
    message.what = 0;
    handler.sendMessageDelayed(message, 100L);
  }

  private void saveChanges() {
    // Nothing is uploaded unless a flag is set. Without network a toast is shown and both flags
    // stay set.
    if (categoryChanged || orderChanged) {
      boolean available = NetworkUtil.isNetworkAvailable(this);
      if (!available) {
        Toast.makeText(this, getString(R.string.failed_for_network_not_available), Toast.LENGTH_SHORT).show();
        return;
      }

      ConfigureGroupModifyCallback itemListener = new ConfigureGroupModifyCallback(this);
      long groupId = group.getId();
      ConfigGroupHelper helper = new ConfigGroupHelper(itemListener, groupId);

      if (categoryChanged) {
        List<FileEntry> newCategories = new ArrayList<FileEntry>();
        for (FileEntry category : categories) {
          // Entries with an empty name or colour hash are left out of the upload.
          if (!TextUtils.isEmpty(category.getName()) && !TextUtils.isEmpty(category.getHash())) {
            newCategories.add(category);
          }
        }
        helper.setTags(newCategories);
      }

      if (orderChanged) {
        List<IdNamePair> idNamePairs = buildCategoryList();
        helper.setMembers(idNamePairs);
      }

      // One upload carries whichever of tags and members were set above.
      helper.uploadFiles();
    }
  }

  private boolean parseParameters() {
    boolean isParametersValid = false;
    Intent intent = getIntent();
    // A missing extra and an unknown id both return false, and onCreate then shows a toast and
    // finishes.
    if (intent.hasExtra(EXTRA_GROUP_ID)) {
      long groupId = intent.getLongExtra(EXTRA_GROUP_ID, -1L);
      group = GroupManager.getInstance().getGroup(groupId);
      if (group == null) {
        Log.e(TAG, "parseParameters - getGroup FAILED, gid = " + groupId + ".");
      } else {
        isParametersValid = true;
      }
    }
    return isParametersValid;
  }

  void renameGroup(final String groupName) {
    // The header text changes before the upload, which runs apart from saveChanges and its network
    // check.
    nameText.setText(groupName);
    ConfigureGroupSaveCallback itemListener = new ConfigureGroupSaveCallback(this);
    long groupId = this.group.getId();
    ConfigGroupHelper helper = new ConfigGroupHelper(itemListener, groupId);
    helper.setTitle(groupName);
    helper.uploadFiles();
  }

  static long noGroupId = -1L;
}
