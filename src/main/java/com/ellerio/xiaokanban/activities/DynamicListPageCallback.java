/*
 * Receives a page of dynamics for GroupDynamicActivity and appends it through addDynamics together
 * with the remaining count. When hideLoading is set, the list is shown before the result is
 * checked, so it also appears on failure. A failure shows a toast, reports the result description
 * and re-enables pull-to-load so another attempt can be made. Replies are dropped once the
 * activity is finishing.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.DynamicListResponse;
import com.ellerio.xiaokanban.net.request.GetDynamicListListener;
import com.ellerio.xiaokanban.utils.AppLogger;

/**
 * 加载动态列表的回调
 */
class DynamicListPageCallback extends GetDynamicListListener {

    final GroupDynamicActivity activity;
    final boolean hideLoading; //处理完成后是否要显示列表

    DynamicListPageCallback(GroupDynamicActivity activity, boolean hideLoading) {
        this.activity = activity;
        this.hideLoading = hideLoading;
    }

    @Override
    public boolean shouldDeliver() {
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, DynamicListResponse response) {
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
