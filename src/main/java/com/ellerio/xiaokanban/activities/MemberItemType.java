/*
 * Kinds of member-grid cell: a member, or the invite and remove action cells.
 */
package com.ellerio.xiaokanban.activities;

enum MemberItemType {
    MEMBER,
    ADD,
    REMOVE
}
