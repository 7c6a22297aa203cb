/*
 * Response type for a remarks update; it carries no data of its own.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseData;

public class UpdateUserRemarksResponse extends ResponseData {

}
