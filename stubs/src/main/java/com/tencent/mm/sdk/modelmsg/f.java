package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's auth request, under the scrambled name the app uses: c is the
 * scope, d the state.
 */
public class f extends com.tencent.mm.sdk.d.a_2 {
    public String c;
    public String d;

    @Override
    public int a() {
        return 1;
    }
}
