/*
 * The three screens for creating a group, in the order they appear.
 */
package com.ellerio.xiaokanban.activities;

enum CreateGroupStep {
    COLLECTING_NAME,
    COLLECTING_STYLE,
    COLLECTING_TEMPLATE
}
