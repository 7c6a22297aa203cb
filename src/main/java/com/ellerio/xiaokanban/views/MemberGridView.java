/*
 * Grid of candidate members with a selection of its own, matched by id. The mode comes from XML at
 * inflation and can be changed with setSelectionMode. The MemberAdapter and
 * MemberItemClickListener made in init are handed this view, whose package-visible fields hold the
 * mode, the selection and the listener.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员选择的GridView。The select mode comes from the selectMode attribute or setSelectionMode.
 */
public class MemberGridView extends GridView {
    MemberSelectMode selectMode = MemberSelectMode.NONE;
    List<Member> selectedMembers = new ArrayList<>();
    OnMembersSelectedListener membersSelectedListener;

    private MemberAdapter adapter;

    public MemberGridView(Context context) {
        super(context);
        init(context, null);
    }

    public MemberGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MemberGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * A member is selected when one with its id is in the selection.
     */
    static boolean isSelected(MemberGridView gridView, Member member) {
        // Compares ids rather than objects, so another Member instance with the same id counts as
        // selected.
        for (Member selected : gridView.selectedMembers) {
            if (selected.getId() == member.getId()) {
                return true;
            }
        }
        return false;
    }

    public void setSelectionMode(MemberSelectMode selectMode) {
        this.selectMode = selectMode;
        // Redraws the rows under the new mode; the current selection is kept.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the candidates; selected (may be null) is the selection they start with.
     */
    public void setMembers(List<Member> candidates, List<Member> selected) {
        // The selection is copied into selectedMembers, so later toggles leave the caller's list
        // as it was; null starts empty.
        selectedMembers.clear();
        if (selected != null) {
            selectedMembers.addAll(selected);
        }
        adapter.clear();
        adapter.addAll(candidates);
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnMembersSelectedListener listener) {
        this.membersSelectedListener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MemberGridView, 0, 0);
            // Reads the first MemberGridView styleable attribute, with the NONE code as default
            // when it is absent; the TypedArray is recycled after.
            selectMode = MemberSelectMode.fromCode(ta.getInt(0, MemberSelectMode.NONE.code));
            ta.recycle();
        }
        adapter = new MemberAdapter(this, context, 0);
        setAdapter(adapter);
        setOnItemClickListener(new MemberItemClickListener(this));
    }
}
