package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXAppExtendObject: app data, extInfo being the app's own text.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;

    @Override
    public int type() {
        return 7;
    }
}
