/*
 * Single callback reporting whether a login succeeded, with its result code.
 */
package com.ellerio.xiaokanban;

import com.ellerio.xiaokanban.net.ApiResultCode;

public interface LoginListener {
    void onLoginResult(boolean succeed, ApiResultCode code);
}
