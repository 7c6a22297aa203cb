package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's media object interface, under the scrambled name the app uses:
 * type() tells the kind of object (7 = app data).
 */
public interface n {
    int type();
}
