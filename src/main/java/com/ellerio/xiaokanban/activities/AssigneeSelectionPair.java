package com.ellerio.xiaokanban.activities;

import java.util.List;

import com.ellerio.xiaokanban.model.Member;

/**
 * Pairs the selected members with the candidate members.
 */
class AssigneeSelectionPair {
    List<Member> selected;
    List<Member> candidates;

    public AssigneeSelectionPair(List<Member> selected, List<Member> candidates) {
        this.selected = selected;
        this.candidates = candidates;
    }
}
