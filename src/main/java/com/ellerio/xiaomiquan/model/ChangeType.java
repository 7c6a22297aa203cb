/*
 * Kinds of change that an ItemChange records: addition, modification or removal.
 */
package com.ellerio.xiaomiquan.model;

public enum ChangeType {
    ADD,
    MODIFY,
    REMOVE
}
