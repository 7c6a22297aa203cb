/*
 * Display modes of the members grid; EDIT shows the remove buttons and hides the action cells.
 */
package com.ellerio.xiaokanban.activities;

enum MembersMode {
    NORMAL,
    EDIT
}
