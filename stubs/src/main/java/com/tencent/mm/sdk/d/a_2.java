package com.tencent.mm.sdk.d;

/**
 * Stand-in for the WeChat SDK's request base class (the SDK is not served), under the scrambled
 * name the app uses: a() is the request type, a the transaction, b the user's open id.
 */
public abstract class a_2 {
    public String a;
    public String b;

    public abstract int a();
}
