/*
 * Passes group reads and writes on to GroupDao and turns a null read into an empty list.
 */
package com.ellerio.xiaokanban.database.service;

import com.ellerio.xiaokanban.database.dao.GroupDao;
import com.ellerio.xiaokanban.model.Group;

import java.util.Collections;
import java.util.List;

public class GroupService {
    private static GroupService instance;

    private GroupDao groupDao = GroupDao.getInstance();

    public static GroupService getInstance() {
        return instance != null ? instance : new GroupService();
    }

    public List<Group> getGroups() {
        List<Group> groups = groupDao.findAll();
        return groups == null ? Collections.<Group>emptyList() : groups;
    }

    public boolean saveGroup(Group group) {
        return groupDao.save(group);
    }

    public boolean saveGroups(List<Group> groups) {
        // Clears the table before saving so that it ends up holding exactly these groups; if a
        // save fails partway, it holds only the groups saved before the failure.
        groupDao.deleteAll();
        return groupDao.saveAll(groups);
    }

    public int updateGroup(Group group) {
        return groupDao.update(group);
    }

    public int deleteGroup(long groupId) {
        return groupDao.deleteById(groupId);
    }

    public int deleteAllGroups() {
        return groupDao.deleteAll();
    }
}
