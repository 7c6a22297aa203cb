/*
 * Callback type that receives the ClientPreloginResponse parsed by ClientPreloginRequest.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class ClientPreloginListener extends ResponseListener<ClientPreloginResponse> {
}
