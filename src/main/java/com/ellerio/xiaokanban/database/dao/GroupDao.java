/*
 * Persists groups through LitePal, one GroupTable row per save, each holding the group id and the
 * whole Group serialized to JSON with Gson. findAll reads every row back, deserializes it and
 * checks it with a GroupBuilder; the first row that fails either step makes it wipe the table.
 */
package com.ellerio.xiaokanban.database.dao;

import com.google.gson.Gson;
import com.ellerio.xiaokanban.database.entity.GroupTable;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.GroupBuilder;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class GroupDao {
    private static GroupDao instance;

    public static GroupDao getInstance() {
        return instance != null ? instance : new GroupDao();
    }


    /**
     * Inserts a new row on each call and does not replace an existing row for the same id, so
     * callers that want one row per group delete first.
     */
    public boolean save(Group group) {
        GroupTable groupTable = new GroupTable();
        groupTable.setGroupId(group.getId());
        groupTable.setJson(toJson(group));
        return groupTable.save();
    }

    public boolean saveAll(List<Group> groups) {
        for (Group group : groups) {
            // Stops at the first failed save and returns false; rows saved before it stay, and an
            // empty list returns true.
            boolean result = getInstance().save(group);
            if (result == false) {
                return false;
            }
        }
        return true;
    }

    public List<Group> findAll() {
        List<Group> groups = new ArrayList<>();
        List<GroupTable> groupTables = DataSupport.findAll(GroupTable.class);
        for (GroupTable groupTable : groupTables) {
            Group group = toGroup(groupTable);
            // An unreadable row clears the whole group table and ends the read; the groups parsed
            // before it are still returned.
            if (group == null) {
                deleteAll();
                break;
            }
            GroupBuilder builder = new GroupBuilder();
            builder.setId(group.getId());
            builder.setName(group.getName());
            builder.setCreateTime(group.getCreateTime());
            builder.setUpdateTime(group.getUpdateTime());
            builder.setJoinTime(group.getJoinTime());
            builder.setInviteUrl(group.getInviteUrl());
            builder.setIconUrl(group.getIconUrl());
            builder.setBackground(group.getBackground());
            builder.setArchivedTaskCount(group.getArchivedTaskCount());
            builder.setOwner(group.getOwner());
            builder.setStickTime(group.getStickTime());
            builder.setStatus(group.getStatus());
            builder.setLabels(group.getLabels());
            builder.setCategories(group.getCategories());
            builder.setAdmins(group.getAdmins());
            // The builder serves only as a check: a null build clears the table the same way, and
            // the group added below is the parsed one, not the built one.
            if (builder.build() == null) {
                deleteAll();
                break;
            }
            groups.add(group);
        }
        return groups;
    }

    public int update(Group group) {
        GroupTable groupTable = new GroupTable();
        groupTable.setJson(toJson(group));
        // Rewrites the json of the rows whose groupid matches and returns how many rows changed; 0
        // means there was no row for that group.
        return groupTable.updateAll("groupid=?", "" + group.getId());
    }

    public int deleteById(long groupId) {
        return DataSupport.deleteAll(GroupTable.class, "groupid=?", "" + groupId);
    }

    public int deleteAll() {
        return DataSupport.deleteAll(GroupTable.class);
    }

    private String toJson(Group group) {
        Gson gson = new Gson();
        return gson.toJson(group);
    }

    private Group toGroup(GroupTable table) {
        Gson gson = new Gson();
        Group group = null;
        try {
            group = gson.fromJson(table.getJson(), Group.class);
        } catch (Exception e) {
            // A parse failure is logged and becomes null, which findAll treats as a corrupt table.
            AppLogger.logInfo("GroupDao", "groupTable2Group FAILED, Exception:\n" + ExceptionUtils.stackTraceToString(e));
            return null;
        }
        return group;
    }
}
