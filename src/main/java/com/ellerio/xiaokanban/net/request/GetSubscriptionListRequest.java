/*
 * Posts a page size and an end time to the mi_get_subscription_list action and parses the reply
 * into a GetSubscriptionListResponse. writeRequestData nests count and end_time under req_data.
 * parseResponseData loops over the reply object, stores remain_count through its setter, reads the
 * data array as task subscriptions and skips other fields. A reply lacking data leaves the
 * empty-list default, and the response is not flagged invalid.
 */
package com.ellerio.xiaokanban.net.request;

import com.android.volley.Request;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class GetSubscriptionListRequest extends BaseRequest {

    private long count;

    private long endTime;

    /**
     * Takes count before endTime, while the builder constructor takes endTime first. The builder
     * reorders them when it calls this.
     */
    GetSubscriptionListRequest(long count, long endTime, ResponseListener listener) {
        super(Request.Method.POST, buildSessionActionUrl("mi_get_subscription_list", sessionId), listener);
        this.count = count;
        this.endTime = endTime;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data")
                .putLong("count", count)
                .putLong("end_time", endTime)
                .endObject();
    }

    @Override
    protected GetSubscriptionListResponse parseResponseData(ModelReader reader) throws IOException {
        GetSubscriptionListResponse subscriptionListData = new GetSubscriptionListResponse();

        reader.expectStartObject();
        while (!reader.isEndObject()) {
            switch (reader.currentFieldName()) {
                case "remain_count":
                    reader.expectScalar();
                    subscriptionListData.setRemainCount(reader.readLong());
                    break;
                case "data":
                    // The subscription list arrives under the generic key data, not under a
                    // subscription-specific name.
                    reader.advanceToStartArray();
                    subscriptionListData.setSubscriptions(reader.readTaskSubscriptionList());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        return subscriptionListData;
    }

    @Override
    protected GetSubscriptionListResponse createDefaultData() {
        return new GetSubscriptionListResponse();
    }

    @Override
    protected String getLogTag() {
        return "GetUserSubscriptionsRequest";
    }
}
