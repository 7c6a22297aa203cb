/*
 * Abstract base for the publish screen, a form of text, images, files, labels, an assignee and
 * reminders that subclasses send out through doSubmit. onCreate checks the pending data via
 * checkArguments, restores saved selections, wires the views from the flags, title, hint, task and
 * limits set beforehand, then redraws every section. Pickers run as separate activities whose
 * results come back through onActivityResult by request code, or through the callbacks and row
 * listeners in this package, which edit the shared selection lists and call the refresh methods.
 * Selections survive recreation by putting a SavedPublishState into TempObjectStore and keeping
 * only its id in the Bundle.
 */
package com.ellerio.xiaokanban.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Label;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.SelectFile;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.utils.TempObjectStore;
import com.ellerio.xiaokanban.views.DetectsSoftKeyboardLinearLayout;
import com.ellerio.xiaokanban.views.KeyboardListener;
import com.ellerio.xiaokanban.views.LabelHorizontalScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布内容的 Activity 基类
 */
public abstract class BasePublishActivity extends BaseActivity implements View.OnClickListener, KeyboardListener {
    /**
     * Request codes for the four pickers; onActivityResult routes each OK result by these values,
     * so they must stay distinct.
     */
    private static final int REQ_CODE_CAMERA = 1; // 拍照
    private static final int REQ_CODE_IMAGES = 2; // 选择图片
    private static final int REQ_CODE_LABELS = 3; // 选择标签
    private static final int REQ_CODE_FILES = 4; // 选择文件
    /**
     * Bundle key under which only the TempObjectStore id of the saved selections is kept, not the
     * selections themselves.
     */
    private static final String KEY_SAVE_INSTANCE_ID = "BasePublishActivity_SaveInstanceId";

    /* ---------- 特征 ---------- */
    private int featureFlags; // 1: 指派和提醒, 2: 标签

    /* ---------- 数据 ---------- */
    private String titleText = "";
    private String hintText = "";
    protected String contentText = "";
    /**
     * Limits read by the pickers and by initViews as they stand, so a subclass must assign them
     * before initViews runs, for example in checkArguments.
     */
    protected int maxImageCount;
    protected long maxImageSize;
    protected int maxFileCount;
    protected int maxContentLength; // 发布内容的文本最大长度
    /**
     * Target file handed to the camera app; it is kept in the saved state so onCameraResult can
     * still find it if the activity is recreated while the camera is open.
     */
    private File cameraImageFile;
    protected List<SelectFile> selectedFiles = new ArrayList<>();
    /**
     * Holds image hashes, not paths; each is resolved through ExternalStorageManager when shown or
     * previewed.
     */
    protected List<String> selectedImages = new ArrayList<>();
    protected List<Label> selectedLabels = new ArrayList<>();
    protected Member assignee;
    protected List<Member> selectedReminders = new ArrayList<>();
    private Group taskInfo;
    /**
     * Id of the state last put into TempObjectStore, or -1 when none is held.
     */
    long savedInstanceId = -1;

    /* ---------- 控件 ---------- */
    ScrollView scrollView;
    private EditText contentInput;
    TextView remainCountView;
    private Button submitButton;
    private LayoutInflater layoutInflater;

    /**
     * Bit 1 shows the assign-and-remind button and bit 2 the label button; initViews reads the
     * flags once, so this and the other setters here only take effect if called before onCreate
     * reaches initViews.
     */
    public void setFeatureFlags(int flags) {
        this.featureFlags = flags;
    }

    public void setTitle2(String title) {
        this.titleText = title;
    }

    public void setHint(String hint) {
        this.hintText = hint;
    }

    public void setTaskInfo(Group taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Order matters: arguments are checked first so a subclass can fill in its limits and flags,
     * saved selections are restored before the views are built, and the refresh calls come last so
     * they draw the restored lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);

        // 检查 Extra 数据的合法性
        Object arguments = getPendingData();
        // An invalid payload ends the screen at once; the return keeps view setup from running on
        // a finishing activity.
        if (!checkArguments(arguments)) {
            finish();
            return;
        }

        // 恢复数据
        if (savedInstanceState != null) {
            restoreDataFromBundle(savedInstanceState);
        }

        // 视图控件的初始化等操作
        if (!initViews()) {
            finish();
            return;
        }

        // 首次启动需要执行的初始化操作
        if (savedInstanceState == null) {
            // Only on a fresh launch; after recreation this step is skipped.
            postInit();
        }

        // 刷新视图
        updateSubmitState();
        refreshFileList();
        refreshImageList();
        refreshAssignAndReminders();

        refreshLabels();
    }

    /**
     * Once the screen is back in front, any state stored by onSaveInstanceState is released; in a
     * recreated instance the id is still -1, because restoreDataFromBundle never sets it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 释放之前保存的状态
        releaseSavedState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存状态
        SavedPublishState state = new SavedPublishState();
        // The lists are copied into the state's own lists, so later edits to the activity's lists
        // do not change what was stored.
        state.cameraFile = cameraImageFile;
        state.assignee = assignee;
        state.files.addAll(selectedFiles);
        state.images.addAll(selectedImages);
        state.labels.addAll(selectedLabels);
        state.reminders.addAll(selectedReminders);

        // 释放之前保存的数据
        releaseSavedState();

        // 存入临时缓存
        savedInstanceId = TempObjectStore.getInstance().store(state);
        outState.putLong(KEY_SAVE_INSTANCE_ID, savedInstanceId);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Every finish, including the one from the discard dialog, plays the slide-up exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_up);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers leave the form unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQ_CODE_CAMERA:
                onCameraResult(data);
                break;
            case REQ_CODE_IMAGES:
                onImagesResult(data);
                break;
            case REQ_CODE_LABELS:
                onLabelsResult(data);
                break;
            case REQ_CODE_FILES:
                onFilesResult(data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in initViews by view id; ids with no case, such as the
        // root layout, do nothing.
        switch (v.getId()) {
            case R.id.txt_content:
                focusContentInput();
                break;
            case R.id.btn_cancel:
                confirmExit();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_reminders:
                pickReminders();
                break;
            case R.id.btn_camera:
                takePhoto();
                break;
            case R.id.btn_image:
                pickImages();
                break;
            case R.id.btn_file:
                pickFiles();
                break;
            case R.id.btn_label:
                pickLabels();
                break;
            case R.id.btn_assign_and_remind:
                pickAssignee();
                break;
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        // 键盘隐藏后，ScrollView 滚动到最底部
        if (!visible) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    /**
     * Calls take with the stored id and resets it to -1, so the entry is released once and later
     * calls do nothing.
     */
    private void releaseSavedState() {
        if (savedInstanceId != -1) {
            TempObjectStore.getInstance().take(savedInstanceId);
            savedInstanceId = -1;
        }
    }

    private void restoreDataFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey(KEY_SAVE_INSTANCE_ID)) {
            return;
        }

        // The entry is looked up by the id from the Bundle; a missing or foreign object leaves the
        // current lists untouched.
        Object stateObject = TempObjectStore.getInstance().take(savedInstanceState.getLong(KEY_SAVE_INSTANCE_ID));
        if (stateObject == null || !(stateObject instanceof SavedPublishState)) {
            return;
        }

        // 恢复状态
        SavedPublishState state = (SavedPublishState) stateObject;
        // Files and images are cleared before filling; labels and reminders are appended to the
        // lists as they are.
        selectedFiles.clear();
        selectedFiles.addAll(state.files);
        selectedImages.clear();
        selectedImages.addAll(state.images);
        assignee = state.assignee;
        cameraImageFile = state.cameraFile;
        selectedLabels.addAll(state.labels);
        selectedReminders.addAll(state.reminders);
    }

    /**
     * 控件初始化
     */
    private boolean initViews() {
        layoutInflater = LayoutInflater.from(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        contentInput = (EditText) findViewById(R.id.txt_content);
        contentInput.setHint(hintText);
        contentInput.setOnClickListener(this);
        // Caps typed text at maxContentLength characters; the filter is built once here, so the
        // limit must already be set.
        contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxContentLength)});
        contentInput.addTextChangedListener(new CounterTextWatcher(this));

        remainCountView = (TextView) findViewById(R.id.tv_remain_input_count);

        DetectsSoftKeyboardLinearLayout rootLayout = (DetectsSoftKeyboardLinearLayout) findViewById(R.id.ll_root);
        rootLayout.setOnClickListener(this);
        rootLayout.setListener(this);

        // Each button shares a frame with its word: the frame shows or hides.
        ImageButton assignButton = (ImageButton) findViewById(R.id.btn_assign_and_remind);
        ((View) assignButton.getParent()).setVisibility((featureFlags & 1) == 1 ? View.VISIBLE : View.GONE);
        assignButton.setOnClickListener(this);

        ImageButton labelButton = (ImageButton) findViewById(R.id.btn_label);
        // Bit 2 shows the label frame; the button stays visible but disabled when there is no task
        // or the task has no labels, so pickLabels only runs with labels to offer.
        if ((featureFlags & 2) == 2) {
            ((View) labelButton.getParent()).setVisibility(View.VISIBLE);
            if (taskInfo == null || IdentifiableUtils.isEmpty(taskInfo.getLabels())) {
                labelButton.setEnabled(false); // 没有可用标签则禁用设置标签按钮
            }
        } else {
            ((View) labelButton.getParent()).setVisibility(View.GONE);
        }
        labelButton.setOnClickListener(this);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_image).setOnClickListener(this);
        findViewById(R.id.btn_file).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.tv_reminders).setOnClickListener(this);

        TextView titleTextView = (TextView) findViewById(R.id.title_text_view);
        titleTextView.setText(this.titleText);

        return true;
    }

    /**
     * Hides the label strip when nothing is selected; otherwise hands it the current selection.
     */
    public void refreshLabels() {
        LabelHorizontalScrollView labelsLayout = (LabelHorizontalScrollView)findViewById(R.id.label_layout);
        if(selectedLabels.isEmpty()){
            labelsLayout.setVisibility(View.GONE);
        }else {
            labelsLayout.setVisibility(View.VISIBLE);
            labelsLayout.setLabels(selectedLabels);
        }
    }

    /**
     * The remove icon is tagged with its whole row, so the remove listener can reach the row's
     * file and container tags.
     */
    private void setupFileItem(View itemView) {
        // 初始化 查看文件
        itemView.setClickable(true);
        itemView.setOnClickListener(new OpenFileClickListener(this));

        // 初始化 移除文件
        ImageView removeImageView = (ImageView) itemView.findViewById(R.id.remove_icon);
        removeImageView.setTag(itemView);
        removeImageView.setClickable(true);
        removeImageView.setOnClickListener(new RemoveFileClickListener(this));
    }

    // 刷新文件列表视图
    private void refreshFileList() {
        // 更新文件列表视图
        View fileLayout = findViewById(R.id.file_layout);
        LinearLayout fileContainer = (LinearLayout) fileLayout.findViewById(R.id.ll_container);
        // Rows are rebuilt from scratch on each call, so the view mirrors selectedFiles in order.
        fileContainer.removeAllViews();
        if (selectedFiles.isEmpty()) {
            fileLayout.setVisibility(View.GONE);
        } else {
            fileLayout.setVisibility(View.VISIBLE);
        }

        // 更新内容: 恢复之前存在的文件和新添加的文件
        for (SelectFile file : selectedFiles) {
            View root = layoutInflater.inflate(R.layout.item_publish_actvity_file, fileContainer, false);
            ImageView fileImage = (ImageView) root.findViewById(R.id.file_image);
            int drawableId = FileIconResolver.getIconResId(this, file.getFileName(), 1L);
            fileImage.setImageResource(drawableId);

            TextView fileName = (TextView) root.findViewById(R.id.file_name);
            fileName.setText(file.getFileName());

            // tag_first holds the SelectFile and tag_second the container; the open and remove
            // listeners read these tags.
            root.setTag(R.id.tag_first, file);
            root.setTag(R.id.tag_second, fileContainer);
            setupFileItem(root);

            fileContainer.addView(root);
        }
    }

    /**
     * Paths are built in the same order as selectedImages, so the index, and any position reported
     * back to ImageRemovedCallback, refer to the same entry in both lists.
     */
    void showSelectedImages(int index) {
        List<String> files = new ArrayList<>();
        for (String hash : selectedImages) {
            File imageFile = ExternalStorageManager.getInstance().getImageFile(hash);
            files.add(imageFile.getAbsolutePath());
        }
        ShowSelectedImagesActivity.start(this, files, index, new ImageRemovedCallback(this));
    }

    /**
     * Same tag scheme as file rows: the icon's tag is the row, and the row's tags hold the hash
     * and the container.
     */
    private void setupImageItem(View itemView) {
        // 初始化 查看图片
        itemView.setClickable(true);
        itemView.setOnClickListener(new ImagePreviewClickListener(this));

        // 初始化 移除图片
        ImageView removeImageView = (ImageView) itemView.findViewById(R.id.remove_image_image_view);
        removeImageView.setTag(itemView);
        removeImageView.setClickable(true);
        removeImageView.setOnClickListener(new RemoveImageClickListener(this));
    }

    // 刷新图片列表视图
    final void refreshImageList() {
        // 更新图片列表视图
        View imageLayout = findViewById(R.id.image_layout);
        LinearLayout imageContainer = (LinearLayout) imageLayout.findViewById(R.id.ll_container);
        imageContainer.removeAllViews();
        if (selectedImages.isEmpty()) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
        }

        // 更新内容: 恢复之前存在的图片和新添加的图片
        for (String imageHash : selectedImages) {
            View root = layoutInflater.inflate(R.layout.item_publish_activity_image, imageContainer, false);
            String absolutePath = ExternalStorageManager.getInstance().getImageFile(imageHash).getAbsolutePath();
            ImageView imageView = (ImageView) root.findViewById(R.id.image);
            // Falls back to the album icon when no path comes back for the hash.
            if (TextUtils.isEmpty(absolutePath)) {
                imageView.setImageResource(R.drawable.ic_album);
            } else {
                ImageLoader.getInstance().displayImage(FileIconResolver.toImageUri(absolutePath), imageView);
            }

            // tag_first holds the image hash, which preview uses to find the index and removal
            // uses to drop it from the list.
            root.setTag(R.id.tag_first, imageHash);
            root.setTag(R.id.tag_second, imageContainer);
            setupImageItem(root);

            imageContainer.addView(root);
        }
    }

    // 更新指派和提醒视图
    final void refreshAssignAndReminders() {
        // 分隔线
        View separateLineView = findViewById(R.id.separate_line);
        // The separator appears whenever the assignee row or the reminders row is shown.
        boolean shouldShowSeperatorLine = assignee != null || !IdentifiableUtils.isEmpty(selectedReminders);
        separateLineView.setVisibility(shouldShowSeperatorLine ? View.VISIBLE : View.GONE);

        // 指派负责人
        View assignLayout = findViewById(R.id.assign_layout);
        if (assignee == null) {
            assignLayout.setVisibility(View.GONE);
        } else {
            assignLayout.setVisibility(View.VISIBLE);
            TextView assignmentMemberName = (TextView) findViewById(R.id.tv_assignee);
            assignmentMemberName.setText(assignee.getName());
        }

        // 提醒成员
        View remindLayout = findViewById(R.id.remind_layout);
        if (IdentifiableUtils.isEmpty(selectedReminders)) {
            remindLayout.setVisibility(View.GONE);
        } else {
            remindLayout.setVisibility(View.VISIBLE);
            String result = "";

            // 提醒名字
            result += (joinNames(selectedReminders, 3));

            // 数量
            String countString = "";
            // Only the first three names are listed, with a count suffix beyond that: five
            // reminders A to E give "A、B、C" and "等5人"; with three or fewer the suffix is empty,
            // which clears any earlier text.
            if (selectedReminders.size() > 3) {
                countString = "等" + selectedReminders.size() + "人";
            }

            // 更新视图
            TextView remindersCountTextView = (TextView) findViewById(R.id.tv_reminders_count);
            remindersCountTextView.setText(countString);

            TextView remindersTextView = (TextView) findViewById(R.id.tv_reminders);
            remindersTextView.setText(result);
        }
    }

    /**
     * Joins at most max names with '、', clamping max to the list size: two members with max 3 give
     * "A、B", and an empty list gives an empty string.
     */
    private String joinNames(List<Member> list, int max) {
        StringBuilder result = new StringBuilder();
        int size = list.size();
        if (max > size) {
            max = size;
        }

        for (int i = 0; i < max; i++) {
            if (i != 0) {
                result.append('、');
            }
            result.append(list.get(i).getName());
        }

        return result.toString();
    }

    private void focusContentInput() {
        contentInput.requestFocus();
    }

    /**
     * contentText is set to the trimmed input right before doSubmit, so subclasses read it there.
     */
    private void submit() {
        // 保存 contentText
        contentText = getContentText();

        // 提交
        doSubmit();
    }

    private void pickReminders() {
        // The reminders grid opens only when two or more reminders are selected.
        if (selectedReminders.size() <= 1) {
            return;
        }

        CommonGridViewActivity.launchReminders(this, selectedReminders, R.drawable.ic_member_default);
    }

    private void pickImages() {
        // Blocks at the limit; otherwise the album picker is told how many more it may return,
        // e.g. a limit of 9 with 4 chosen allows 5.
        if (selectedImages.size() == maxImageCount) {
            showToast(getString(R.string.max_upload_image, maxImageCount));
            return;
        }

        ImageAlbumsActivity.startForResult(this, (maxImageCount - selectedImages.size()), REQ_CODE_IMAGES);
    }

    // 选择文件
    void pickFiles() {
        if (selectedFiles.size() == maxFileCount) {
            showToast(getString(R.string.max_upload_file, maxFileCount));
        } else {
            Intent nextIntent = new Intent();
            nextIntent.setClass(BasePublishActivity.this, SelectFileActivity.class);
            // "total" tells the file picker how many files may still be added.
            nextIntent.putExtra("total", maxFileCount - selectedFiles.size());
            startActivityForResult(nextIntent, REQ_CODE_FILES);
        }
    }

    void takePhoto() {
        if (selectedImages.size() == maxImageCount) {
            Toast.makeText(this, getString(R.string.max_upload_image, maxImageCount), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // No activity can handle the capture intent, so there is no camera app to launch.
            if (intent.resolveActivity(getPackageManager()) == null) {
                showToastRes(R.string.no_camera);
            } else {
                // The output file is created first and passed as EXTRA_OUTPUT, so the photo is
                // written there and onCameraResult reads it from cameraImageFile rather than from
                // the returned intent.
                cameraImageFile = ExternalStorageManager.getInstance().createImageFile();
                if (cameraImageFile == null) {
                    showToastRes(R.string.cannot_take_photo);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                    startActivityForResult(intent, REQ_CODE_CAMERA);
                }
            }
        }
    }

    private void pickAssignee() {
        // Both the assignee and the reminder candidates are the cached members for taskInfo's id,
        // so taskInfo must be set when this runs; the result returns through
        // AssigneeSelectedCallback, not onActivityResult.
        List<Member> assignAndReminderMembers = MemberCache.getInstance().getMembers(taskInfo.getId());
        SelectionCallback callback = new AssigneeSelectedCallback(this);
        SelectAssigneeAndReminderActivity.start(this, SelectionTarget.ASSIGNEE, assignAndReminderMembers, assignAndReminderMembers, assignee, selectedReminders, callback);
    }

    // 选择标签
    private void pickLabels() {
        // Passes the task's labels and the current selection; the result arrives under
        // REQ_CODE_LABELS.
        SelectLabelActivity.start(this, "设置标签", taskInfo.getLabels(), selectedLabels, REQ_CODE_LABELS);
    }

    /**
     * Called by submit after contentText is refreshed.
     */
    protected abstract void doSubmit();

    /**
     * Receives getPendingData() at the start of onCreate; returning false finishes the activity
     * before any view is set up.
     */
    protected abstract boolean checkArguments(Object pendingData);

    // 在 UI 线程执行初始化
    private void postInit() {
        // onCreate runs on the UI thread, so runOnUiThread runs the task right away rather than
        // posting it.
        runOnUiThread(new ActivityInitRunnable(this));
    }

    // 更新提交按钮状态
    final void updateSubmitState() {
        // Text, files or images enable submit; labels, an assignee or reminders alone do not.
        if (hasContent()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
            // The counter is only hidden here; this method never makes it visible again.
            remainCountView.setVisibility(View.INVISIBLE); // 当前没有输入内容,剩余输入字数隐藏
        }
    }

    // 判断是否已经输入内容
    private boolean hasContent() {
        if (getContentText().length() > 0 ||
                selectedFiles.size() > 0 ||
                selectedImages.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    private String getContentText() {
        // Trimmed, so whitespace-only input counts as empty in hasContent.
        return contentInput.getText().toString().trim();
    }

    // 处理选择图片返回结果
    private void onImagesResult(Intent data) {
        // No cap is applied here; the picker was already given the remaining count.
        List<String> list = data.getStringArrayListExtra("image_hash");
        if (list == null || list.size() == 0) {
            return;
        }

        // 添加选择的图片
        selectedImages.addAll(list);

        // 更新图片列表
        refreshImageList();

        // 滚动到最底部
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);

        // 检查提交按钮状态
        updateSubmitState();
    }

    // 处理来自相机的图片
    private void onCameraResult(Intent data) {
        // The result is ignored when there is no camera file or the camera wrote nothing.
        if (cameraImageFile != null && cameraImageFile.exists()) {
            String imageHash = null;
            try {
                File imageFile = new File(cameraImageFile.getAbsolutePath());
                if (!imageFile.exists()) {
                    return;
                }

                // Files of maxImageSize bytes or more are rejected with a toast and not added.
                if (imageFile.length() >= maxImageSize) {
                    showToastRes(R.string.image_too_large);
                    return;
                }

                // saveImage returns the hash kept in selectedImages; an exception leaves it null,
                // so nothing is added, though the list and submit state are still refreshed.
                imageHash = ExternalStorageManager.getInstance().saveImage(cameraImageFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                showToastRes(R.string.cannot_take_photo);
            }

            if (imageHash != null) {
                selectedImages.add(imageHash);
            }

            // 更新图片列表
            refreshImageList();

            // 检查提交按钮状态
            updateSubmitState();
        }
    }

    // 添加文件
    protected void addFiles(List<String> names, List<String> hashIds) {
        // Pairs names and hashes by index; a null list or a size mismatch adds nothing, e.g. 2
        // names with 3 hashes are ignored.
        if (names == null || hashIds == null || names.size() != hashIds.size()) {
            return;
        }
        for (int i = 0; i < names.size(); i++) {
            selectedFiles.add(new SelectFile(names.get(i), hashIds.get(i)));
        }
    }

    private void onFilesResult(Intent data) {
        ArrayList<String> hashIds = data.getStringArrayListExtra("file_hash");
        ArrayList<String> names = data.getStringArrayListExtra("file_name");
        ArrayList<String> imageIds = data.getStringArrayListExtra("image_hash");

        // 添加文件
        addFiles(names, hashIds);

        // 更新图片
        int total = imageIds.size() + selectedImages.size();
        // Images from the file picker are capped: with a limit of 9, 7 chosen and 4 returned,
        // total is 11, so a toast shows and only the first 2 are added. imageIds must be non-null
        // here.
        if (total > maxImageCount) {
            showToast(getString(R.string.max_upload_image, maxImageCount));
            int remaining = maxImageCount - selectedImages.size();
            for (int i = 0; i < remaining; i++) {
                selectedImages.add(imageIds.get(i));
            }

        } else {
            selectedImages.addAll(imageIds);
        }

        // 更新图片列表
        refreshImageList();

        // 更新文件列表
        refreshFileList();

        // 滚动到最底部
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);

        // 检查提交按钮状态
        updateSubmitState();
    }

    // 选择标签
    private void onLabelsResult(Intent data) {
        // A null result keeps the current labels; otherwise the selection is replaced, not merged.
        List<Label> labels = (List<Label>) getDataFromIntent(data);
        if (labels != null) {
            selectedLabels.clear();
            selectedLabels.addAll(labels);

            refreshLabels();
        }
    }

    private void confirmExit() {
        // Any text, file or image brings up a discard prompt; an empty form closes at once.
        if (hasContent()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.discard_edit_notify)
                    .setTitle(R.string.notify)
                    .setNegativeButton(R.string.cancel, new DismissDialogListener(this))
                    .setPositiveButton(R.string.confirm, new DiscardConfirmListener(this))
                    .create();
            dialog.show();
        } else {
            finish();
        }
    }

}
