/*
 * Takes both member selections in one call, assignees first and watchers second.
 */
package com.ellerio.xiaokanban.activities;

import java.util.List;

import com.ellerio.xiaokanban.model.Member;

interface SelectionChangeListener {
    void onSelectionChanged(List<Member> selectedAssignees, List<Member> selectedWatchers);
}
