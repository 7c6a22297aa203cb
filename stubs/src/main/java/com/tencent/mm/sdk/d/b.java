package com.tencent.mm.sdk.d;

/**
 * Stand-in for the WeChat SDK's response base class, under the scrambled name the app uses:
 * a is the error code (0 = done), c the transaction of the request it answers.
 */
public class b {
    public int a;
    public String c;
}
