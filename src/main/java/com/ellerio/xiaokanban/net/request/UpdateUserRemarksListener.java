/*
 * A typed callback base whose responses are UpdateUserRemarksResponse objects.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class UpdateUserRemarksListener extends ResponseListener<UpdateUserRemarksResponse> {
}
