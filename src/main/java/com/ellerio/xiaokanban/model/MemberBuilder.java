/*
 * Collects member fields and builds a Member only when the id is set and the status is 1 or 2. It
 * defaults the other fields except remarks, which may stay null.
 */
package com.ellerio.xiaokanban.model;

/**
 * 成员构造器
 */
public class MemberBuilder {

    private Long id;
    private String name;
    private String remarks;
    private String avatarUrl;
    private Long joinTime;
    private Long status;

    public MemberBuilder setId(Long id) {
        this.id = id;
        return this;
    }

    public MemberBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public MemberBuilder setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

    public MemberBuilder setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public MemberBuilder setJoinTime(Long joinTime) {
        this.joinTime = joinTime;
        return this;
    }

    public MemberBuilder setStatus(Long status) {
        this.status = status;
        return this;
    }

    /**
     * Returns null on invalid input. For example, id 3 with status 2 and nothing else yields name
     * "?", an empty avatar URL, join time 0 and null remarks.
     */
    public Member build() {
        return isValid() ? new Member(id, name, remarks, avatarUrl, joinTime, status) : null;
    }

    /**
     * The defaults are written into this builder's fields, so they persist across later build
     * calls.
     */
    private boolean isValid() {
        if (id == null || status == null || (1 != status && 2 != status)) {
            return false;
        }
        if (name == null) {
            this.name = "?";
        }
        if (avatarUrl == null) {
            this.avatarUrl = "";
        }
        if (joinTime == null) {
            this.joinTime = 0L;
        }

        return true;
    }

}
