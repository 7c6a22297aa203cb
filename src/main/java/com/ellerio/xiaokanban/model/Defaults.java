/*
 * Shared fallback objects that builders substitute for missing values, e.g. GroupBuilder and
 * PostBuilder use DEFAULT_OWNER when no owner or author was set.
 */
package com.ellerio.xiaokanban.model;

public class Defaults {

    public final static Long NO_EXPIRY = Long.MAX_VALUE;

    public final static Member DEFAULT_OWNER = new MemberBuilder()
            .setId(Long.MAX_VALUE)
            .setName("?")
            .setStatus(1L)
            .setJoinTime(0L)
            .setAvatarUrl("")
            .build();

    public final static Category DEFAULT_CATEGORY = new CategoryBuilder()
            .setId(Long.MAX_VALUE)
            .setName("归档")
            .setStatus(1)
            .build();
}
