package com.ellerio.xiaokanban.model;

/**
 * Kinds of change a ChangeEvent carries: added, modified or removed.
 */
public enum ChangeType {
    ADD,            // 新增
    MODIFY,         // 修改
    REMOVE          // 删除
}
