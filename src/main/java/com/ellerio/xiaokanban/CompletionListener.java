package com.ellerio.xiaokanban;

/**
 * Called when DataSyncManager has finished a sync.
 */
public interface CompletionListener {
    void onComplete();
}
