package com.ellerio.xiaokanban.activities;

import java.util.List;

import com.ellerio.xiaokanban.model.Member;

/**
 * Pairs the candidate members with the selected members.
 */
class AssigneeSelectionPair {
    List<Member> candidates;
    List<Member> selected;

    public AssigneeSelectionPair(List<Member> candidates, List<Member> selected) {
        this.candidates = candidates;
        this.selected = selected;
    }
}
