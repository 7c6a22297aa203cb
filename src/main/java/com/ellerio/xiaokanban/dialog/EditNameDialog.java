/*
 * Shows an AlertDialog holding one EditText that starts with the given hint and text and accepts
 * at most maxLength characters. It reports the typed text, or a cancel, to EditNameCallback. show
 * must run before any click, since it creates editText, which onClick and the delayed
 * EditNameFocusTask both read.
 */
package com.ellerio.xiaokanban.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ellerio.xiaokanban.R;

/**
 * 编辑文本弹窗(可限制最大字符数)
 */
public class EditNameDialog implements DialogInterface.OnClickListener {

    Context context;
    /**
     * 提示
     */
    private String hint;
    /**
     * 默认文本
     */
    private String text;
    /**
     * 最大字符数
     */
    private int maxLength;
    /**
     * 回调
     */
    private EditNameCallback callback;

    EditText editText;

    public EditNameDialog(Context context, String hint, String text, int maxLength, EditNameCallback callback) {
        this.context = context;
        this.hint = hint;
        this.text = text;
        this.maxLength = maxLength;
        this.callback = callback;
    }

    public void show() {
        View editView = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        editText = (EditText) editView.findViewById(R.id.et_name);
        editText.setHint(hint);
        editText.setText(text);
        editText.setHintTextColor(context.getResources().getColor(R.color.LightGray2));
        editText.setTextColor(context.getResources().getColor(R.color.primary_text));
        // Filters are set after setText, so the default text is placed whole and only later edits
        // are capped; setSelection below then puts the cursor after the last character, for
        // example at 3 for "abc".
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(editView)
            .setNegativeButton(R.string.cancel, this)
            .setPositiveButton(R.string.confirm, this);
        // After the dialog is shown, a focus task posted on editText asks for the soft keyboard
        // 100 ms later.
        builder.show();
        // 延迟0.1s弹出软键盘
        editText.postDelayed(new EditNameFocusTask(this), 100);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive passes the current text, possibly empty; negative calls onCancel; any other
        // button does nothing.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            callback.onConfirm(editText.getText().toString());
        }
        else if (DialogInterface.BUTTON_NEGATIVE == which) {
            callback.onCancel();
        }
    }
}
