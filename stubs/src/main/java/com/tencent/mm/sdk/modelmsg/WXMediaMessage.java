package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXMediaMessage: a title, a description, a thumbnail and one
 * media object.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public n mediaObject;

    public WXMediaMessage(n mediaObject) {
        this.mediaObject = mediaObject;
    }
}
