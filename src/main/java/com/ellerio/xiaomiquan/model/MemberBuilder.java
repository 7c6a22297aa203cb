/*
 * Collects group member fields through chained setters and builds a GroupMember only when an id
 * and a kind of 1 or 2 are present; otherwise build returns null. validate fills an absent name,
 * description and rank with defaults before construction, and those defaults stay in the builder
 * for later builds.
 */
package com.ellerio.xiaomiquan.model;

@SuppressWarnings({"WeakerAccess", "unused"})
public class MemberBuilder {
    private Long memberId;
    private String name;
    private String avatar;
    private String description;
    private Long rank;
    private Long kind;

    public MemberBuilder setMemberId(Long memberId) {
        this.memberId = memberId;
        return this;
    }

    public MemberBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public MemberBuilder setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public MemberBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public MemberBuilder setRank(Long rank) {
        this.rank = rank;
        return this;
    }

    public MemberBuilder setKind(Long kind) {
        this.kind = kind;
        return this;
    }

    // Invalid input gives null rather than an exception, so callers must check the result.
    public GroupMember build() {
        if (!validate()) return null;
        return new GroupMember(memberId, name, avatar, description, rank, kind);
    }

    private boolean validate() {
        if (memberId == null) return false;
        if (kind == null) return false;
        // Any other kind, for example 3, rejects the member; the Long is compared by value through
        // unboxing.
        if (1L != kind && 2L != kind) return false;

        //fill null
        if (name == null) name = "?";
        if (description == null) description = "";
        if (rank == null) rank = 0L;

        return true;
    }
}
