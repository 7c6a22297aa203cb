/*
 * Shows members' display names joined by '、' in one single-line TextView that ends in an ellipsis
 * when too long; setMembers rebuilds the whole text each time.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerio.xiaokanban.model.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * 在一行中显示一组成员的名字，以“、”分隔，过长时省略末尾。
 */
public class MemberNamesTextLayout extends LinearLayout {
    private TextView namesView;

    public MemberNamesTextLayout(Context context) {
        super(context);
        setupNamesView(context);
    }

    public MemberNamesTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupNamesView(context);
    }

    public MemberNamesTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupNamesView(context);
    }

    public void setMembers(List<Member> members) {
        // Expects a non-null list; an empty one shows empty text.
        List<String> names = new ArrayList<>(members.size());
        for (Member member : members) {
            names.add(member.getDisplayName());
        }
        // For display names A, B and C this sets the text A、B、C, with no separator after the last.
        namesView.setText(TextUtils.join("、", names));
    }

    private void setupNamesView(Context context) {
        namesView = new TextView(context);
        namesView.setSingleLine();
        namesView.setEllipsize(TextUtils.TruncateAt.END);
        // Width matches the parent so the ellipsis cuts at the layout's edge instead of the text
        // growing past it.
        addView(namesView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
