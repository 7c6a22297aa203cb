/*
 * Progress dialog built in code: a spinner beside a line of text. The message may be set before
 * the dialog is created; it is kept in a field and applied when onCreate builds the views, and
 * later calls update the shown text directly.
 */
package com.ellerio.xiaokanban.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进行耗时操作时显示的对话框：转圈加一行提示文字。
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;
    private CharSequence message;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features can't be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, e.g. 32 px at density 2.0; the cast truncates any fraction.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        messageView = new TextView(getContext());
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setText(message);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(String message) {
        this.message = message;
        // messageView exists only after onCreate, which runs on first show; before that the text
        // waits in message.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    /**
     * The callback (may be null) runs when the user cancels the dialog.
     */
    public void setCancelListener(final ActionFinishCallback callback, boolean cancelable) {
        setCancelable(cancelable);
        // Passing null removes any cancel listener; the callback runs only on cancel, not on a
        // plain dismiss.
        setOnCancelListener(callback == null ? null : new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
    }
}
