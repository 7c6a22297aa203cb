/*
 * Builds a confirmation AlertDialog from string resource ids kept in the fragment's arguments and
 * routes its button clicks to a ConfirmDialogListener. Each newInstance overload checks the
 * activity and listener and stores the ids under keys derived from the class name, using -1 to
 * leave out the title or negative button. The activity and listener are kept in fields, and show2
 * then shows the dialog in that activity. onCreateDialog reads the ids back through four getters
 * that turn each id into text or null, and onClick calls onConfirm or onCancel.
 */
package com.ellerio.xiaokanban.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;

import lombok.NonNull;

public class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String TAG = ConfirmDialogFragment.class.getSimpleName();

    /**
     * Bundle keys are prefixed with the class's simple name, for example
     * ConfirmDialogFragment_TITLE_RES_ID.
     */
    private static final String titleResId = TAG + "_TITLE_RES_ID";
    private static final String messageResId = TAG + "_MESSAGE_RES_ID";
    private static final String positiveTextResId = TAG + "_POSITIVE_BUTTON_TEXT_RES_ID";
    private static final String negativeTextResId = TAG + "_NEGATIVE_BUTTON_TEXT_RES_ID";

    /**
     * Listener and activity live only in fields, not in the arguments, so an instance the
     * framework recreates from its arguments has a null listener, and onClick then ignores its
     * clicks.
     */
    private ConfirmDialogListener listener;

    private Activity activity;

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public static ConfirmDialogFragment newInstance(@NonNull Activity activity, @StringRes int titleResId, @StringRes int messageResId, @StringRes int positiveTextResId, @StringRes int negativeTextResId, @NonNull ConfirmDialogListener listener) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle arguments = new Bundle();
        // -1 means no title: the key is left out, so getTitle returns null and the builder sets no
        // title; the negative button below follows the same rule.
        if (-1 != titleResId) {
            arguments.putInt(ConfirmDialogFragment.titleResId, titleResId);
        }
        arguments.putInt(ConfirmDialogFragment.messageResId, messageResId);
        arguments.putInt(ConfirmDialogFragment.positiveTextResId, positiveTextResId);
        if (-1 != negativeTextResId) {
            arguments.putInt(ConfirmDialogFragment.negativeTextResId, negativeTextResId);
        }
        dialog.setActivity(activity);
        dialog.setListener(listener);
        dialog.setArguments(arguments);
        return dialog;
    }

    public static ConfirmDialogFragment newInstance(@NonNull Activity activity, @StringRes int messageResId, @StringRes int positiveTextResId, @StringRes int negativeTextResId, @NonNull ConfirmDialogListener listener) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        return newInstance(activity, -1, messageResId, positiveTextResId, negativeTextResId, listener);
    }

    /**
     * Message and positive button only; for example newInstance(activity, msg, ok, listener)
     * passes -1 for title and negative, so the bundle holds two keys and the dialog has no title
     * and a single button.
     */
    public static ConfirmDialogFragment newInstance(@NonNull Activity activity, @StringRes int messageResId, @StringRes int positiveTextResId, @NonNull ConfirmDialogListener listener) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        return newInstance(activity, -1, messageResId, positiveTextResId, -1, listener);
    }

    /**
     * Shows through the fragment manager of the activity held in the field, which newInstance set,
     * with no tag.
     */
    public void show2() {
        show(activity.getFragmentManager(), null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replaces the stored activity with the one actually attached, so onCreateDialog builds
        // against the current host.
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String title = getTitle();
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(getMessage());
        builder.setPositiveButton(getPositiveText(), ConfirmDialogFragment.this);
        String negativeText = getNegativeText();
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, ConfirmDialogFragment.this);
        }
        return builder.create();
    }

    /**
     * A null listener makes every click a no-op; buttons other than positive and negative are
     * ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener == null) {
            return;
        }
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                listener.onConfirm();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                listener.onCancel();
                break;
        }
    }

    /**
     * 获取弹窗标题
     */
    private String getTitle() {
        Bundle arguments = getArguments();
        // A key that is present but holds 0 counts as absent, so passing 0 as the title id also
        // yields no title.
        if (arguments.containsKey(ConfirmDialogFragment.titleResId)) {
            int titleResIdValue = arguments.getInt(titleResId, 0);
            if (titleResIdValue != 0) {
                return getResources().getString(titleResIdValue);
            }
        }
        return null;
    }

    private String getMessage() {
        Bundle arguments = getArguments();
        // newInstance always stores the message key, so null here comes only from a message id of
        // 0.
        if (arguments.containsKey(ConfirmDialogFragment.messageResId)) {
            int messageResIdValue = arguments.getInt(messageResId, 0);
            if (messageResIdValue != 0) {
                return getResources().getString(messageResIdValue);
            }
        }
        return null;
    }

    /**
     * 获取肯定按钮的文字
     */
    private String getPositiveText() {
        Bundle arguments = getArguments();
        if (arguments.containsKey(ConfirmDialogFragment.positiveTextResId)) {
            int positiveTextResIdValue = arguments.getInt(positiveTextResId, 0);
            if (positiveTextResIdValue != 0) {
                return getResources().getString(positiveTextResIdValue);
            }
        }
        return null;
    }

    /**
     *  获取否认按钮的文字
     */
    private String getNegativeText() {
        Bundle arguments = getArguments();
        if (arguments.containsKey(ConfirmDialogFragment.negativeTextResId)) {
            int negativeTextResIdValue = arguments.getInt(negativeTextResId, 0);
            if (negativeTextResIdValue != 0) {
                return getResources().getString(negativeTextResIdValue);
            }
        }
        return null;
    }
}
