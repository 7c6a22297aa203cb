/*
 * Represents a group member with an id, name, remarks, avatar, join time and status. It works out
 * the name to show by checking MemberCache before the member's own remarks and name.
 */
package com.ellerio.xiaokanban.model;

import android.text.TextUtils;

import com.ellerio.xiaokanban.cache.MemberCache;

import lombok.Getter;
import lombok.ToString;

/**
 * 成员
 */
@ToString
public class Member extends Entity {

    private long mId;
    @Getter private String mName;
    @Getter private String mRemarks;
    @Getter private String mAvatarUrl;
    @Getter private long mJoinTime;
    @Getter private long mStatus;

    Member(long id, String name, String remarks, String avatarUrl, long joinTime, long status) {
        mId = id;
        mName = name;
        mRemarks = remarks;
        mAvatarUrl = avatarUrl;
        mJoinTime = joinTime;
        mStatus = status;
    }

    @Override
    public long getId() {
        return mId;
    }

    /**
     * 获取显示的名字，优先级为: “缓存昵称” > “默认备注名” > “默认用户名”
     */
    public String getDisplayName() {
        String displayName;

        String cachedName = MemberCache.getInstance().getName(mId);
        if (cachedName != null) {
            // A cached empty string still counts as a cache entry, so it falls back to mName
            // directly and skips mRemarks. For example, a cached "" with remarks "Bob" gives
            // mName.
            displayName = cachedName.isEmpty() ? mName : cachedName;
        } else {
            displayName = TextUtils.isEmpty(mRemarks) ? mName : mRemarks;
        }

        return displayName;
    }

    /**
     * Accepts null, after which getDisplayName uses mName whenever the cache has no entry.
     */
    public void setRemarks(String remarks) {
        mRemarks = remarks;
    }

    /**
     * Null is ignored, so mName keeps its old value; setAvatarUrl treats null the same way.
     */
    public void setName(String name) {
        if (name != null) {
            mName = name;
        }
    }

    public void setAvatarUrl(String url) {
        if (url != null) {
            mAvatarUrl = url;
        }
    }
}
