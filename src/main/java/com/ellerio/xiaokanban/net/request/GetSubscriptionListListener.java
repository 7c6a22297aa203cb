/*
 * Typed listener for subscription list replies, required by GetSubscriptionListRequestBuilder.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class GetSubscriptionListListener extends
        ResponseListener<GetSubscriptionListResponse> {

}
