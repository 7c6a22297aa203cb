/*
 * Holder that pairs a group name with two label lists, addedLabels and removedLabels, keeping the
 * references it is given.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Label;

import java.util.List;

class LabelGroup {
    String groupName;
    List<Label> addedLabels;
    List<Label> removedLabels;

    public LabelGroup(String groupName, List<Label> added, List<Label> removed) {
        this.groupName = groupName;
        this.addedLabels = added;
        this.removedLabels = removed;
    }
}
