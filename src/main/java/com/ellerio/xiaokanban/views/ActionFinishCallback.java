package com.ellerio.xiaokanban.views;

/**
 * Called when the user cancels a LoadingDialog (back key or touch outside).
 */
public interface ActionFinishCallback {
    void onCancel();
}
