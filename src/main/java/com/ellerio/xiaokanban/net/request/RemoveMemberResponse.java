/*
 * Empty reply type for member removal that adds nothing to ResponseData.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseData;

public class RemoveMemberResponse extends ResponseData {
}
