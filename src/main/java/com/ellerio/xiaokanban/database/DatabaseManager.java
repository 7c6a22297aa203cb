package com.ellerio.xiaokanban.database;

import com.ellerio.xiaokanban.database.service.GroupService;
import com.ellerio.xiaokanban.database.service.MemberService;

public class DatabaseManager {
    private static DatabaseManager instance = null;

    private static GroupService groupService = GroupService.getInstance();
    private static MemberService memberService = MemberService.getInstance();

    public static DatabaseManager getInstance() {
        return instance != null ? instance : new DatabaseManager();
    }

    /**
     * Groups are deleted before members. Neither row count is returned, so callers cannot tell
     * what was removed.
     */
    public void clearAll() {
        groupService.deleteAllGroups();
        memberService.deleteAllMembers();
    }

}
