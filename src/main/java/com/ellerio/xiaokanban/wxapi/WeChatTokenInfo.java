/*
 * In-memory copy of the WeChat token fields kept in AccountPrefs. load reads all six from
 * preferences, refresh writes all six back, and clear resets both memory and preferences. Setters
 * change memory only, so their changes persist only after refresh.
 */
package com.ellerio.xiaokanban.wxapi;

import com.ellerio.xiaokanban.utils.AccountPrefs;
import com.ellerio.xiaokanban.utils.TimeUtils;

public class WeChatTokenInfo {

    /**
     * Read from and written to AccountPrefs through its WxCode accessors.
     */
    private String userId;

    private String accessToken;

    private String refreshToken;

    String openId;

    private String unionId;

    private long expireTime;

    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setRefreshToken(String token) {
        this.refreshToken = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setUnionId(String value) {
        this.unionId = value;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean load() {
        userId = AccountPrefs.getInstance().getWxCode();
        accessToken = AccountPrefs.getInstance().getWxAccessToken();
        refreshToken = AccountPrefs.getInstance().getWxRefreshToken();
        openId = AccountPrefs.getInstance().getWxOpenId();
        unionId = AccountPrefs.getInstance().getWxUnionId();
        expireTime = AccountPrefs.getInstance().getWxExpiredTime();
        // Always returns true.
        return true;
    }

    public void refresh() {
        AccountPrefs.getInstance().setWxCode(userId);
        // Null fields are passed to the preferences as they stand.
        AccountPrefs.getInstance().setWxAccessToken(accessToken);
        AccountPrefs.getInstance().setWxRefreshToken(refreshToken);
        AccountPrefs.getInstance().setWxOpenId(openId);
        AccountPrefs.getInstance().setWxUnionId(unionId);
        AccountPrefs.getInstance().setWxExpiredTime(expireTime);
    }

    public void clear() {
        userId = null;
        accessToken = null;
        refreshToken = null;
        openId = null;
        unionId = null;
        // Memory gets the current time while preferences get 0, so the two expiry values differ
        // until the next load or refresh.
        expireTime = TimeUtils.nowSeconds();
        // Preferences receive empty strings while memory holds nulls; needsLogin treats both as
        // logged out.
        AccountPrefs.getInstance().setWxCode("");
        AccountPrefs.getInstance().setWxAccessToken("");
        AccountPrefs.getInstance().setWxRefreshToken("");
        AccountPrefs.getInstance().setWxOpenId("");
        AccountPrefs.getInstance().setWxUnionId("");
        AccountPrefs.getInstance().setWxExpiredTime((long)0);
    }
}
