/*
 * Holds a group's fields as produced by GroupBuilder, which is the way in from outside the package
 * since the constructor is package-private. Identity comes from Entity through getId. Every field
 * is set once at construction except background, which setBackground can replace. The three lists
 * are stored as the references passed in, so a Group built by GroupBuilder shares the builder's
 * own lists.
 */
package com.ellerio.xiaokanban.model;

import java.util.List;

/**
 * 群组。
 */
public class Group extends Entity {

    private long id;
    private String name;
    private long createTime;
    private long updateTime;
    private long joinTime;
    private String inviteUrl;
    private String iconUrl;
    private String background;
    /**
     * Set to 0 by GroupBuilder when no count was given.
     */
    private long archivedTaskCount;
    /**
     * Falls back to Defaults.DEFAULT_OWNER when the builder got no owner.
     */
    private Member owner;
    /**
     * 0 when the builder got no stick time.
     */
    private long stickTime;
    /**
     * GroupBuilder only builds groups whose status is 1 or 2.
     */
    private Long status;
    private List<Label> labels;
    /**
     * Through GroupBuilder this is never empty and is sorted ascending by position.
     */
    private List<Category> categories;
    private List<Member> admins;


    /**
     * Reads every field through its getter, so the owner and the lists print through their own
     * toString.
     */
    public String toString() {
        return "Group(mId=" + this.getId() + ", mName=" + this.getName() + ", mCreateTime=" + this.getCreateTime() + ", mUpdateTime=" + this.getUpdateTime() + ", mJoinTime=" + this.getJoinTime() + ", mInviteUrl=" + this.getInviteUrl() + ", mIconUrl=" + this.getIconUrl() + ", mBackground=" + this.getBackground() + ", mArchivedTaskCount=" + this.getArchivedTaskCount() + ", mOwner=" + this.getOwner() + ", mStickTime=" + this.getStickTime() + ", mStatus=" + this.getStatus() + ", mLabels=" + this.getLabels() + ", mCategories=" + this.getCategories() + ", mAdmins=" + this.getAdmins() + ")";
    }

    /**
     * GroupBuilder.build calls this only after validate has filled defaults, so name, iconUrl,
     * background and owner arrive non-null that way.
     */
    Group(long id, String name, long createTime, long updateTime,
          long joinTime, String inviteUrl, String iconUrl, String background,
          long archivedTaskCount, Member owner, long stickTime, Long status,
          List<Label> labels, List<Category> categories,
          List<Member> admins) {
        this.id = id;
        this.name = name;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.joinTime = joinTime;
        this.inviteUrl = inviteUrl;
        this.iconUrl = iconUrl;
        this.background = background;
        this.archivedTaskCount = archivedTaskCount;
        this.owner = owner;
        this.stickTime = stickTime;
        this.status = status;
        this.labels = labels;
        this.categories = categories;
        this.admins = admins;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getName() {
        return this.name;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public long getJoinTime() {
        return this.joinTime;
    }

    public String getInviteUrl() {
        return this.inviteUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * The only setter; the value is stored as given, null included.
     */
    public void setBackground(String url) {
        this.background = url;
    }

    public String getBackground() {
        return this.background;
    }

    public long getArchivedTaskCount() {
        return this.archivedTaskCount;
    }

    public Member getOwner() {
        return this.owner;
    }

    public long getStickTime() {
        return stickTime;
    }

    public Long getStatus() {
        return status;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Member> getAdmins() {
        return admins;
    }
}
