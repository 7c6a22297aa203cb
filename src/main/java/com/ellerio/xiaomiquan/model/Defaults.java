/*
 * Shared fallback values; the Note, Post, Reminder and Subscription builders put defaultMember in
 * place of a missing member.
 */
package com.ellerio.xiaomiquan.model;

/**
 * 应用中的默认值。
 */
public class Defaults {
    /**
     * 缺省的会员信息对象，用于占位。
     */
    public static final GroupMember defaultMember = new MemberBuilder()
            .setMemberId(Long.MAX_VALUE)
            .setName("?")
            .setKind(1L)
            .setRank(0L)
            .setDescription("")
            .build();

    public static final Long maxTime = Long.MAX_VALUE;
}
