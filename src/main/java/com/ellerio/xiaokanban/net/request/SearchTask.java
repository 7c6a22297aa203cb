/*
 * Stores a search keyword with two numeric values and builds a SearchRequest from them once the
 * keyword is non-empty.
 */
package com.ellerio.xiaokanban.net.request;

import android.text.TextUtils;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class SearchTask extends RequestBuilder {

    private long groupId;
    private long count;
    private String keyword;

    @Override
    protected BaseRequest createRequest() {
        return createSearchRequest();
    }

    public SearchTask(@NonNull SearchListener listener, long groupId, long count, String keyword) {
        super(listener);
        this.groupId = groupId;
        this.count = count;
        this.keyword = keyword;
    }

    protected SearchRequest createSearchRequest() {
        return new SearchRequest(listener, groupId, count, keyword);
    }

    @Override
    protected boolean isReady() {
        // TextUtils.isEmpty returns true for both null and "". The keyword parameter has no
        // @NonNull, so it may be null here without throwing.
        return !TextUtils.isEmpty(keyword);
    }
}
