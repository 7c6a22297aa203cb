package com.ellerio.xiaokanban.collectstyle;

import java.util.List;

/**
 * 模板选择改变监听器。
 */
public interface OnDataChangeListener {

    /**
     * 选中的模板改变时的回调方法。
     *
     * @param selected 选中的模板。
     */
    void onDataChange(List<String> selected);
}
