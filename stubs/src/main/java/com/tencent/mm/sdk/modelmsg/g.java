package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's auth response, under the scrambled name the app uses: e is the
 * code granted.
 */
public class g extends com.tencent.mm.sdk.d.b {
    public String e;
}
