/*
 * Handler that, on message 0, raises the soft keyboard for ConfigureGroupActivity's shared name
 * field and puts the cursor after its text.
 */
package com.ellerio.xiaokanban.activities;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;

import com.ellerio.xiaokanban.utils.SoftInputUtil;

import java.lang.ref.WeakReference;

class ConfigureGroupHandler extends Handler {
    /**
     * Held weakly so that a queued message does not keep a destroyed activity alive; messages
     * arriving after that are ignored.
     */
    private final WeakReference<ConfigureGroupActivity> activityRef;

    public ConfigureGroupHandler(ConfigureGroupActivity activity) {
        activityRef = new WeakReference<ConfigureGroupActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ConfigureGroupActivity activity = activityRef.get();
        if (activity == null) return;

        // 弹出软键盘，并将光标移到文字末尾
        switch (msg.what) {
            case 0:
                // nameEditText is a static field shared across instances and can be null; in that
                // case the message is ignored.
                if (ConfigureGroupActivity.nameEditText == null) return;

                SoftInputUtil.showSoftInput2(activity, ConfigureGroupActivity.nameEditText);
                Editable editable = ConfigureGroupActivity.nameEditText.getText();
                Selection.setSelection(editable, editable.toString().length());
                break;
        }
    }
}
