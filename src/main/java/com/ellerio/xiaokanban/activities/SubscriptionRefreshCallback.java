/*
 * On success, drops unavailable entries through the activity and replaces the whole subscription
 * list with a fresh first page. It then updates the subtitle and resets the load type to 3.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetSubscriptionListListener;
import com.ellerio.xiaokanban.net.request.GetSubscriptionListResponse;
import com.ellerio.xiaokanban.model.SubscriptionWrapper;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.List;

class SubscriptionRefreshCallback extends GetSubscriptionListListener {

    final MySubscriptionActivity activity;

    SubscriptionRefreshCallback(MySubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldDeliver() {
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, GetSubscriptionListResponse response) {
        if (result.isSucceed()) {
            List<SubscriptionWrapper> subscriptions = response.getSubscriptions();
            activity.removeUnavailable(subscriptions);
            // Clearing first means the list holds only this response's items, even when there are
            // none.
            activity.mAdapter.clear();
            activity.mAdapter.addAll(subscriptions);
            activity.hideProgressBar();
            // 更新子标题
            activity.updateLoadState(response.getRemainCount());
            // An empty refresh keeps the old cursor; otherwise the cursor becomes the last item's
            // subscribe time minus one.
            if (!IdentifiableUtils.isEmpty(subscriptions)) {
                // 更新第一次下拉刷新的游标
                activity.mPageCursor =
                        subscriptions.get(subscriptions.size() - 1).getSubscription().getSubscribeTime() - 1;
            }
            // 重置加载类型
            activity.mLoadType = 3;
        }
    }
}
