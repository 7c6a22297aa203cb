package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's send-message (share) request, under the scrambled name the app
 * uses: c is the message, d the scene.
 */
public class i extends com.tencent.mm.sdk.d.a_2 {
    public WXMediaMessage c;
    public int d;

    @Override
    public int a() {
        return 2;
    }
}
