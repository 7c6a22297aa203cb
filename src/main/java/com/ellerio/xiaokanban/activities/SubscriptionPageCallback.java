/*
 * Appends the next page of subscriptions to the list on success and advances the paging cursor; a
 * failed result changes nothing, including the load type.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetSubscriptionListListener;
import com.ellerio.xiaokanban.net.request.GetSubscriptionListResponse;
import com.ellerio.xiaokanban.model.SubscriptionWrapper;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.List;

class SubscriptionPageCallback extends GetSubscriptionListListener {

    final MySubscriptionActivity activity;

    SubscriptionPageCallback(MySubscriptionActivity activity) {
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
            // Groups are corrected even when the page is empty. The list and cursor change only
            // when items arrived.
            activity.removeUnavailable(subscriptions);
            if (!IdentifiableUtils.isEmpty(subscriptions)) {
                // New items go after the existing ones. The cursor then becomes one less than the
                // last item's subscribe time; for example, 5000 gives 4999.
                activity.mAdapter.addAll(subscriptions);
                // 更新游标
                activity.mPageCursor =
                        subscriptions.get(subscriptions.size() - 1).getSubscription().getSubscribeTime() - 1;
            }
            // The subtitle is updated from the server's remaining count, and mLoadType returns to
            // 3 after every successful page.
            activity.hideProgressBar();
            // 更新子标题
            activity.updateLoadState(response.getRemainCount());
            // 重置加载类型
            activity.mLoadType = 3;
        }
    }
}
