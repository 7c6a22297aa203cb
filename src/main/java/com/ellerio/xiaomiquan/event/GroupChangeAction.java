/*
 * Lists the four kinds of change a GroupChangeEvent can report.
 */
package com.ellerio.xiaomiquan.event;

public enum GroupChangeAction {
    ADD, REPLACE_ALL, MODIFY, REMOVE;
}
