package com.ellerio.xiaokanban.event;

/**
 * 表明同步群组信息开始了
 */
public class GroupSyncStartEvent {
}
