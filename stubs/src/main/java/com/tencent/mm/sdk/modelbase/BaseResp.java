package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base class, BaseResp: errCode 0 = done, transaction that
 * of the request it answers.
 */
public class BaseResp {
    public int errCode;
    public String transaction;
}
