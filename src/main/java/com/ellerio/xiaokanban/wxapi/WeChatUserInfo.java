/*
 * A plain holder for a WeChat user's profile, filled field by field through setters and emptied
 * with clear.
 */
package com.ellerio.xiaokanban.wxapi;

/**
 * WeChat user information fetched after authorization.
 */
public class WeChatUserInfo {

    private String nickname;

    private String sex;

    private String country;

    private String province;

    private String city;

    private String headImageUrl;

    /**
     * In WeChat's scheme the openId identifies the user within one app.
     */
    private String openId;

    /**
     * The unionId identifies the same user across the apps of one developer account.
     */
    private String unionId;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    /**
     * Returns the headImageUrl field despite the shorter getter name.
     */
    public String getHeadImgUrl() {
        return headImageUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionId() {
        return unionId;
    }

    /**
     * Nulls every field, so afterwards each getter returns null.
     */
    public void clear() {
        nickname = null;
        sex = null;
        country = null;
        province = null;
        city = null;
        headImageUrl = null;
        openId = null;
        unionId = null;
    }
}
