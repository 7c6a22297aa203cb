/*
 * Empty result type; the prelogin id lands in the inherited sessionId instead.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseData;

public class ClientPreloginResponse extends ResponseData {
}
