package com.tencent.mm.sdk.g;

/**
 * Stand-in for the WeChat SDK's event handler interface, under the scrambled name the app uses:
 * a(request) for requests from WeChat, a(response) for its answers.
 */
public interface b {
    void a(com.tencent.mm.sdk.d.a_2 req);

    void a(com.tencent.mm.sdk.d.b resp);
}
