package com.ellerio.xiaokanban.event;

/**
 * 数据库表修改动作枚举类
 */
public enum ChangeAction {
    ADD,            // 增加
    /**
     * Sent with the full group list after a successful group list load.
     */
    REPLACE_ALL,    // 替换所有数据
    MODIFY,         // 修改
    REMOVE,         // 删除
}
