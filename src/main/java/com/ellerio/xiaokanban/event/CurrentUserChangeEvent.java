package com.ellerio.xiaokanban.event;

/**
 * 当前用户信息变更事件
 */
public class CurrentUserChangeEvent {
    /**
     * 个人信息变更标记, 使用标记位
     * 0x01 如果有该位, 则代表用户名变更
     * 0x02 如果有该位, 则代表头像变更
     * 0x04 如果有该位, 则代表账号变更
     * 0x08 如果有该位, 则代表微信绑定变更
     */
    private long changeFlags;


    /**
     * changeFlags is a bitmask, and each check below tests one bit; for example 0x03 reports both
     * name and avatar changed, and 0x05 reports name and account.
     */
    public CurrentUserChangeEvent(long changeFlags) {
        this.changeFlags = changeFlags;
    }

    @Override
    public String toString() {
        return "CurrentUserInfoChangeEvent(" +
                "mChangeField=" + changeFlags +
                ')';
    }

    public boolean isNameChanged() {
        return (changeFlags & 0x01) == 0x01;
    }

    public boolean isAvatarChanged() {
        return (changeFlags & 0x02) == 0x02;
    }

    public boolean isAccountChanged() {
        return (changeFlags & 0x04) == 0x04;
    }

    public boolean isWeChatBindingChanged() {
        return (changeFlags & 0x08) == 0x08;
    }
}
