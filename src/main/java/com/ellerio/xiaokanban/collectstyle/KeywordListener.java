/*
 * Callback interface that KeywordTextWatcher calls with the whole new text after each edit.
 */
package com.ellerio.xiaokanban.collectstyle;

public interface KeywordListener {

    void onKeywordChanged(String newKeyword);
}
