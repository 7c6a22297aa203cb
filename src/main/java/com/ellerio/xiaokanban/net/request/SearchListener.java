/*
 * Fixes ResponseListener's type parameter to SearchResponse, the listener type SearchTask
 * requires.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class SearchListener extends ResponseListener<SearchResponse> {
}
