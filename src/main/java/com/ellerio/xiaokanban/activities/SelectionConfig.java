/*
 * Carries the inputs of the assignee and reminder picker: the target, the two option lists, the
 * starting picks and the result callback.
 */
package com.ellerio.xiaokanban.activities;

import java.util.ArrayList;
import java.util.List;

import com.ellerio.xiaokanban.model.Member;

class SelectionConfig {
    SelectionTarget target;
    List<Member> primaryOptions;
    List<Member> secondaryOptions;
    List<Member> selectedPrimary;
    List<Member> secondarySelected;
    SelectionCallback callback;

    public SelectionConfig(SelectionTarget target, List<Member> primaryOptions,
                           List<Member> secondaryOptions, Member selectedPrimary,
                           List<Member> secondarySelected, SelectionCallback callback) {
        // The single primary member is wrapped in a list because the grid takes selections as
        // lists: null gives an empty list, and one member gives a list of one.
        this.selectedPrimary = new ArrayList<Member>();

        this.target = target;
        this.primaryOptions = primaryOptions;
        this.secondaryOptions = secondaryOptions;
        if (selectedPrimary != null) {
            this.selectedPrimary.add(selectedPrimary);
        }
        this.secondarySelected = secondarySelected;
        this.callback = callback;
    }
}
