/*
 * Forwards the full, untrimmed text of GroupNameFragment's input to that fragment's listener after
 * every edit.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.text.Editable;

import com.ellerio.xiaokanban.utils.SimpleTextWatcher;

// 文本内容变化监听
class KeywordTextWatcher extends SimpleTextWatcher {

    final GroupNameFragment fragment;
    KeywordTextWatcher(GroupNameFragment f) {
        fragment = f;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.listener.onKeywordChanged(s.toString());
    }
}
