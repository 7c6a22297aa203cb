/*
 * Common LitePal base for the app's tables, extending DataSupport and holding the group id and
 * member id column names.
 */
package com.ellerio.xiaokanban.database.entity.base;

import org.litepal.crud.DataSupport;

public class BaseTable extends DataSupport {
    /**
     * 自定义的群组ID
     */
    public static final String COLUMN_GROUP_ID = "groupid";

    /**
     * 自定义的成员ID
     */
    public static final String COLUMN_MEMBER_ID = "memberid";
}
