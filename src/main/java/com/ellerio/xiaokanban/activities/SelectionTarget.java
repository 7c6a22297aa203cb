/*
 * Lists the two selection targets, ASSIGNEE and REMINDER, that SelectionConfig carries.
 */
package com.ellerio.xiaokanban.activities;

public enum SelectionTarget {
    ASSIGNEE,
    REMINDER,
}
