/*
 * Handles the group dynamic list reply for GroupDynamicActivity in the same steps as the page
 * callback, but with the group-specific response type. It optionally calls showList first. On
 * failure it shows a toast, logs an event and enables pull-to-load again; otherwise the list and
 * remaining count go to addDynamics.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetGroupDynamicListListener;
import com.ellerio.xiaokanban.net.request.GroupDynamicListResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

/**
 * 加载看板动态列表的回调
 */
class DynamicListRefreshCallback extends GetGroupDynamicListListener {

    final GroupDynamicActivity activity;
    final boolean hideLoading; //处理完成后是否要显示列表

    DynamicListRefreshCallback(GroupDynamicActivity activity, boolean hideLoading) {
        this.activity = activity;
        this.hideLoading = hideLoading;
    }

    @Override
    public boolean shouldDeliver() {
        // False once the activity is finishing, so the reply is dropped.
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, GroupDynamicListResponse response) {
        if (hideLoading) {//需要显示列表
            activity.showList();
        }
        if (!result.isSucceed()) {
            activity.showToast("加载失败");
            AppLogger.reportEvent(GroupDynamicActivity.TAG, result.describe());
            activity.listView.setPullLoadEnable(true);
            return;
        }
        activity.addDynamics(response.getDynamicList(), response.getRemainCount());
    }
}
