/*
 * Collects group fields through chained setters and produces a Group only when validation passes,
 * returning null otherwise. Required values are id, createTime, updateTime, joinTime, inviteUrl, a
 * status of 1 or 2, and at least one category; name, iconUrl, background, archivedTaskCount, owner
 * and stickTime get defaults. List setters clear the builder's list and then copy the argument in,
 * and categories are sorted by position as they arrive. build hands the builder's own lists to the
 * Group.
 */
package com.ellerio.xiaokanban.model;

import android.text.TextUtils;

import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupBuilder {

    private Long id;
    private String name;
    private Long createTime;
    private Long updateTime;
    private Long joinTime;
    private String inviteUrl;
    private String iconUrl;
    private String background;
    private Long archivedTaskCount;
    private Member owner;
    private Long stickTime;
    private Long status;
    /**
     * Starts empty so build never passes a null list to Group; the setters only clear and refill
     * these.
     */
    private List<Label> labels = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    private List<Member> admins = new ArrayList<>();

    public GroupBuilder setId(Long id) {
        this.id = id;
        return this;
    }

    public GroupBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public GroupBuilder setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public GroupBuilder setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public GroupBuilder setJoinTime(Long joinTime) {
        this.joinTime = joinTime;
        return this;
    }

    public GroupBuilder setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
        return this;
    }

    public GroupBuilder setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public GroupBuilder setBackground(String background) {
        this.background = background;
        return this;
    }

    public GroupBuilder setArchivedTaskCount(Long archivedTaskCount) {
        this.archivedTaskCount = archivedTaskCount;
        return this;
    }

    public GroupBuilder setStatus(Long status) {
        this.status = status;
        return this;
    }

    public GroupBuilder setOwner(Member owner) {
        this.owner = owner;
        return this;
    }

    public GroupBuilder setStickTime(Long stickTime) {
        this.stickTime = stickTime;
        return this;
    }

    /**
     * Clearing first means a second call replaces rather than appends; a null or empty argument
     * leaves the list empty.
     */
    public GroupBuilder setLabels(List<Label> list) {
        labels.clear();
        if (!IdentifiableUtils.isEmpty(list)) {
            labels.addAll(list);
        }
        return this;
    }

    public GroupBuilder setAdmins(List<Member> list) {
        admins.clear();
        if (!IdentifiableUtils.isEmpty(list)) {
            admins.addAll(list);
        }
        return this;
    }

    /**
     * 设置分类列表，并按位置排序。
     *
     * @param list 分类列表
     * @return 构造者
     */
    public GroupBuilder setCategories(List<Category> list) {
        // Sorting runs on the copied list, so the caller's list keeps its order; e.g. positions 2,
        // 0, 1 end up stored as 0, 1, 2.
        categories.clear();
        if (!IdentifiableUtils.isEmpty(list)) {
            categories.addAll(list);
            Collections.sort(categories, new CategoryOrderComparator(this));
        }
        return this;
    }

    /**
     * Checks required fields first and returns before any default is written, so a failed check
     * changes nothing; defaults are filled in place only on success.
     */
    private boolean validate() {
        // Any status other than 1 or 2, e.g. 0 or 3, rejects the group, as does an empty category
        // list.
        if (null == id ||
                null == createTime ||
                null == updateTime ||
                null == joinTime ||
                null == inviteUrl ||
                null == status ||
                (2L != status && 1L != status) ||
                IdentifiableUtils.isEmpty(categories)) {
            return false;
        }

        // TextUtils.isEmpty treats null and "" alike, so both become the placeholder name.
        if (TextUtils.isEmpty(name)) {
            name = "?";
        }

        if (null == iconUrl) {
            iconUrl = "";
        }

        if (null == background) {
            background = "";
        }

        if (null == archivedTaskCount) {
            archivedTaskCount = 0L;
        }
        if (null == owner) {
            owner = Defaults.DEFAULT_OWNER;
        }

        if (null == stickTime) {
            stickTime = 0L;
        }

        return true;
    }

    /**
     * Returns null on failed validation instead of throwing, so callers must check the result.
     */
    public Group build() {
        if (!validate()) {
            return null;
        }

        return new Group(id, name, createTime,
                updateTime, joinTime, inviteUrl, iconUrl, background,
                archivedTaskCount, owner, stickTime, status, labels, categories, admins);
    }
}
