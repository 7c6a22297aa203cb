/*
 * Builds the screen for posting a reply to one record. A caller wraps a topic id with createRecord
 * and launches the screen with start, and checkArguments receives the passed object and sets the
 * title and hint. doSubmit then hands the typed text and the chosen files and images to
 * PublishCommentHelper while a cancelable loading dialog is shown. Size and count limits come from
 * the Settings singleton when the activity is constructed.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.helper.PublishCommentHelper;
import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.views.LoadingDialog;

public class PublishCommentActivity extends BasePublishActivity {

    private LongKeyRecord record;

    public static LongKeyRecord createRecord(long topicId) {
        return new LongKeyRecord(topicId);
    }

    public static void start(Activity activity, LongKeyRecord record, int requestCode) {
        Bundle options = ActivityOptions
                .makeCustomAnimation(activity, R.anim.slide_down, 0)
                .toBundle();
        PublishCommentActivity.startWithData(activity, PublishCommentActivity.class, record,
                requestCode, options);
    }

    /**
     * Limits are read once per instance in the constructor, so a Settings change takes effect on
     * the next launch of this screen.
     */
    public PublishCommentActivity() {
        Settings settings = Settings.getInstance();
        maxContentLength = settings.getPageSize();
        maxFileCount = settings.getBatchSize();
        maxImageCount = settings.getColumnCount();
        maxImageSize = settings.getMaxFileBytes();
        super.setFeatureFlags(0);
    }

    @Override
    protected boolean checkArguments(Object data) {
        // Anything other than a LongKeyRecord, including null, returns false and leaves record
        // unset, and doSubmit dereferences record without a further check.
        if (data == null || !(data instanceof LongKeyRecord)) {
            return false;
        }
        record = (LongKeyRecord) data;
        super.setTitle2("发表回复");
        super.setHint(record.getName());
        return true;
    }

    @Override
    protected void doSubmit() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        PublishCommentCallback callback = new PublishCommentCallback(this, loadingDialog);
        PublishCommentHelper helper = new PublishCommentHelper(this, record.getId(), callback);

        PublishCommentCancelListener listener = new PublishCommentCancelListener(this, helper);
        loadingDialog.setMessage(getString(R.string.processing));
        loadingDialog.setCancelListener(listener, true);
        loadingDialog.show();

        helper.setContent(contentText);
        helper.setFiles(selectedFiles);
        helper.setImages(selectedImages);
        helper.setGroupId(record.getTime());
        helper.submit();
    }
}
