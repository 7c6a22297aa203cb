/*
 * Fixes ResponseListener's type parameter to SearchInGroupResponse, the listener type
 * SearchInGroupTask requires.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class SearchInGroupListener extends ResponseListener<SearchInGroupResponse> {
}
