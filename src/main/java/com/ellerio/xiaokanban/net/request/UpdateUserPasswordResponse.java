/*
 * Response type for a password update; it carries no data of its own.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseData;

public class UpdateUserPasswordResponse extends ResponseData {

}
