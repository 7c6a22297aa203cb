package com.ellerio.xiaokanban.activities;

/**
 * 下载状态
 */
enum DownloadState {
    /**
     * FileDownloadCallback moves between these: DOWNLOADING, then READY_TO_OPEN on success or
     * READY_TO_DOWNLOAD on failure.
     */
    READY_TO_OPEN, // 已经下载完成，准备查看
    READY_TO_DOWNLOAD, // 未开始下载
    DOWNLOADING // 下载中
}
