package com.ellerio.xiaokanban.database;

import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.database.service.GroupService;
import com.ellerio.xiaokanban.database.service.MemberService;
import com.ellerio.xiaokanban.event.GroupChangeEvent;
import com.ellerio.xiaokanban.event.GroupTableChangeEvent;
import com.ellerio.xiaokanban.event.MemberTableChangeEvent;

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

    // ------------------------------------------------------
    //   Table change events (EventBus, on the posting thread)
    // ------------------------------------------------------

    /**
     * Sent with REPLACE_ALL after a group list reload: the table then holds exactly its groups.
     */
    public void onEvent(GroupTableChangeEvent event) {
        groupService.saveGroups(event.getGroups());
    }

    /**
     * One group added, modified or removed; a removed group takes its members with it.
     */
    public void onEvent(GroupChangeEvent event) {
        long groupId = event.getGroup().getId();
        switch (event.getAction()) {
            case ADD:
                groupService.deleteGroup(groupId);
                groupService.saveGroup(event.getGroup());
                break;
            case MODIFY:
                groupService.updateGroup(event.getGroup());
                break;
            case REMOVE:
                groupService.deleteGroup(groupId);
                memberService.deleteMembers(groupId);
                break;
            default:
                break;
        }
    }

    /**
     * The event carries only the members just loaded, so the group's rows are rewritten from the
     * member cache, which already holds them merged.
     */
    public void onEvent(MemberTableChangeEvent event) {
        memberService.deleteMembers(event.getGroupId());
        memberService.saveMembers(event.getGroupId(), MemberCache.getInstance().getMembers(event.getGroupId()));
    }

}
