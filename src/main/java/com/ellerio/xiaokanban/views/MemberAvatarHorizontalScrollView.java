/*
 * Shows member avatars in a row that scrolls sideways. Each constructor builds a single
 * LinearLayout container. addMember appends a round avatar that carries its Member as tag and a
 * MemberAvatarClickListener built with this view, while memberClickListener holds the listener set
 * from outside.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.utils.DimenUtils;
import com.ellerio.xiaokanban.utils.ImageLoader;

import java.util.List;

/**
 * 以水平滚动的方式展示一组成员头像；点击头像回调该成员。
 */
public class MemberAvatarHorizontalScrollView extends HorizontalScrollView {
    OnMemberAvatarClickListener memberClickListener;

    // HorizontalScrollView allows only one direct child, so the avatars go into this container.
    private LinearLayout container;

    public MemberAvatarHorizontalScrollView(Context context) {
        super(context);
        setupContainer(context);
    }

    public MemberAvatarHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupContainer(context);
    }

    public MemberAvatarHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupContainer(context);
    }

    /**
     * Replaces the shown members. A null list leaves the row empty.
     */
    public void setMembers(List<Member> members) {
        // Clearing first makes each call a full replacement rather than appending.
        clearMembers();
        if (members != null) {
            for (Member member : members) {
                addMember(member);
            }
        }
    }

    public void clearMembers() {
        container.removeAllViews();
    }

    /**
     * Appends the member's avatar; the avatar carries the member as its tag.
     */
    public void addMember(Member member) {
        CircleImageView avatarView = new CircleImageView(getContext());
        avatarView.setTag(member);
        // The tag set just before is the only link from this view back to its Member.
        avatarView.setOnClickListener(new MemberAvatarClickListener(this));
        // Avatars are 36 dp squares with 3 dp margins on each side, so neighbours stand 6 dp
        // apart.
        int size = DimenUtils.dpToPx(getContext(), 36);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        int space = DimenUtils.dpToPx(getContext(), 3);
        params.setMargins(space, 0, space, 0);
        container.addView(avatarView, params);
        // The image is requested after the view is added, through the shared ImageLoader instance,
        // with the member's avatar URL.
        ImageLoader.getInstance().displayMember(member.getAvatarUrl(), avatarView);
    }

    public void setOnMemberClickListener(OnMemberAvatarClickListener listener) {
        this.memberClickListener = listener;
    }

    private void setupContainer(Context context) {
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // Width wraps the avatars so the container can outgrow the view and scroll; height matches
        // so they centre vertically.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
