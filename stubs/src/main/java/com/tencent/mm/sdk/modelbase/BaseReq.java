package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base class, BaseReq (the SDK is not served): getType() is
 * the request type.
 */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
