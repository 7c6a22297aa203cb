package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK (not served): the notification look of pushed messages. It only
 * holds the icons it is given.
 */
public class XGBasicPushNotificationBuilder {
    private int mLargeIcon;
    private int mSmallIcon;

    public XGBasicPushNotificationBuilder setNotificationLargeIcon(int resId) {
        mLargeIcon = resId;
        return this;
    }

    public XGBasicPushNotificationBuilder setSmallIcon(int resId) {
        mSmallIcon = resId;
        return this;
    }
}
