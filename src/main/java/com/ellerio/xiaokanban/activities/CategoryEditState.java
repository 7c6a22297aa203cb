/*
 * Per-row states that choose the action icon shown beside each category while a group is
 * configured.
 */
package com.ellerio.xiaokanban.activities;

enum CategoryEditState {
    EDITABLE,
    SORT_OR_REMOVE,
    REMOVABLE,
    UN_EDITABLE
}
