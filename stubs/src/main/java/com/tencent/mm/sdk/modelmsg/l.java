package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's show-message request (WeChat asks the app to show its message),
 * under the scrambled name the app uses: c is the message.
 */
public class l extends com.tencent.mm.sdk.d.a_2 {
    public WXMediaMessage c;

    @Override
    public int a() {
        return 4;
    }
}
