/*
 * Holds one group's id, times, links, owner, status, and its label, category and admin lists,
 * exactly as given to the package-private constructor. The lists are stored as passed, not copied,
 * so changes made through them show up in later getLabels, getCategories and getAdmins calls.
 * Equality depends only on the group id.
 */
package com.ellerio.xiaomiquan.model;

import java.util.List;

public class Group extends IdEntity {

    /**
     * Returned by getId, and the only field that equals compares.
     */
    private long groupId;

    private String name;

    private long createTime;

    private long updateTime;

    private long joinTime;

    private String inviteUrl;

    private String iconUrl;

    private String background;

    private long archivedTaskCount;

    private GroupMember owner;

    private long stickTime;

    /**
     * The only boxed field, so unlike the long fields it can hold null, and toString then prints
     * "null".
     */
    private Long status;

    private List<Label> labels;

    private List<Category> categories;

    private List<GroupMember> admins;

    @Override
    public String toString() {
        // Built from the getters, so the owner, labels, categories and admins print through their
        // own toString, and a null list prints as "null".
        return "Group(mId=" + getId() + ", mName=" + getName() + ", mCreateTime=" + getCreateTime()
                + ", mUpdateTime=" + getUpdateTime() + ", mJoinTime=" + getJoinTime() + ", mInviteUrl="
                + getInviteUrl() + ", mIconUrl=" + getIconUrl() + ", mBackground=" + getBackground()
                + ", mArchivedTaskCount=" + getArchivedTaskCount() + ", mOwner=" + getOwner() + ", mStickTime="
                + getStickTime() + ", mStatus=" + getStatus() + ", mLabels=" + getLabels() + ", mCategories="
                + getCategories() + ", mAdmins=" + getAdmins() + ")";
    }

    /* package */Group(long groupId, String name, long createTime, long updateTime, long joinTime, String inviteUrl, String iconUrl, String background, long archivedTaskCount, GroupMember owner, long stickTime, Long status, List<Label> labels, List<Category> categories, List<GroupMember> admins) {
        this.groupId = groupId;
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
        return groupId;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBackground() {
        return background;
    }

    public long getArchivedTaskCount() {
        return archivedTaskCount;
    }

    public GroupMember getOwner() {
        return owner;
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

    public List<GroupMember> getAdmins() {
        return admins;
    }

    @Override
    public boolean equals(Object obj) {
        // Only groupId is compared, so two Group objects with the same id but different names or
        // lists are equal.
        return (obj instanceof Group) && (((Group) obj).getId() == groupId);
    }
}
