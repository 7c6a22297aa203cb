/*
 * Hosts the new-task form. createFormData wraps a group id, and start launches the form from an
 * activity or a fragment. checkArguments fills the form from the passed TaskFormData and the
 * cached Group, and doSubmit hands everything to PublishTopicHelper behind a cancelable loading
 * dialog. The limits set in the constructor also cap how many prefilled images and files
 * checkArguments accepts.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.helper.PublishTopicHelper;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.SelectFile;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.util.List;

public class PublishTopicActivity extends BasePublishActivity {

    private TaskFormData formData;

    public static TaskFormData createFormData(long groupId) {
        return new TaskFormData(groupId);
    }

    public static void start(Activity activity, TaskFormData formData, int requestCode) {
        Bundle options = ActivityOptions
                .makeCustomAnimation(activity, R.anim.slide_down, 0)
                .toBundle();
        PublishTopicActivity.startWithData(activity, PublishTopicActivity.class, formData,
                requestCode, options);
    }

    /**
     * Unlike the Activity overload, this one passes no custom slide animation.
     */
    public static void start(Fragment fragment, TaskFormData formData, int requestCode) {
        PublishTopicActivity.startWithData(fragment, PublishTopicActivity.class, formData,
                requestCode);
    }

    public PublishTopicActivity() {
        Settings settings = Settings.getInstance();
        maxContentLength = settings.getMaxEntries();
        maxFileCount = settings.getRetryCount();
        maxImageCount = settings.getThreadCount();
        maxImageSize = settings.getMaxDiskBytes();
        super.setFeatureFlags(3);
    }

    @Override
    protected boolean checkArguments(Object data) {
        if (data == null || !(data instanceof TaskFormData)) {
            return false;
        }
        formData = (TaskFormData) data;
        // The group must already be in GroupManager's cache, so an unknown id rejects the
        // arguments even though the type matched.
        Group group = GroupManager.getInstance().getGroup(formData.getId());
        if (group == null) {
            return false;
        }
        assignee = formData.getTask();
        super.setTaskInfo(group);
        super.setHint("请输入任务内容");
        super.setTitle2("新建任务");

        List<String> tags = formData.getTags();
        if (!IdentifiableUtils.isEmpty(tags)) {
            // Prefilled tags beyond the image limit are dropped from the end; for example, 12 tags
            // with a limit of 9 keep the first 9. subList is only a view, and addAll copies those
            // entries into selectedImages.
            if (tags.size() > maxImageCount) {
                tags = tags.subList(0, maxImageCount);
            }
            selectedImages.addAll(tags);
        }

        List<SelectFile> files = formData.getSubtasks();
        if (!IdentifiableUtils.isEmpty(files)) {
            // Files are capped the same way by maxFileCount before being copied into
            // selectedFiles.
            if (files.size() > maxFileCount) {
                files = files.subList(0, maxFileCount);
            }
            selectedFiles.addAll(files);
        }
        return true;
    }

    @Override
    protected void doSubmit() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        TopicCreateCallback callback = new TopicCreateCallback(this, loadingDialog);
        PublishTopicHelper helper = new PublishTopicHelper(this, formData.getId(), callback);

        // The listener holds the helper, which is how cancelling the loading dialog reaches the
        // request.
        TopicCancelListener listener = new TopicCancelListener(this, helper);
        loadingDialog.setMessage(getString(R.string.processing));
        loadingDialog.setCancelListener(listener, true);
        loadingDialog.show();

        helper.setContent(contentText);
        helper.setFiles(selectedFiles);
        helper.setImages(selectedImages);
        // The assignee is optional, so setLatitude is skipped when none was chosen, and reminders
        // and labels are reduced to plain id lists.
        if (assignee != null) {
            helper.setLatitude(assignee.getId());
        }
        helper.setUserIds(IdentifiableUtils.toIdList(selectedReminders));
        helper.setMentionIds(IdentifiableUtils.toIdList(selectedLabels));
        helper.setLongitude(formData.getDeadline());
        helper.submit();
    }
}
