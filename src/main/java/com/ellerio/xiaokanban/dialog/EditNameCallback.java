package com.ellerio.xiaokanban.dialog;

/**
 * 编辑弹窗回调
 */
public abstract class EditNameCallback {
    /**
     * 回调输入的数据
     * @param name 输入的名字
     */
    public abstract void onConfirm(String name);

    /**
     * 取消回调，默认无操作
     */
    public void onCancel() {
    }
}
