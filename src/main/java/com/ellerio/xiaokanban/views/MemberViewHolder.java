/*
 * Holds one grid cell's views. bind fills nickname and avatar from a Member. The mode and state
 * methods drive two selection icons: a toggle icon for multiple choice and a visibility-based mark
 * for single choice.
 */
package com.ellerio.xiaokanban.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.utils.ImageLoader;

class MemberViewHolder {

    final MemberAdapter adapter;
    public ImageView avatarView;
    public ImageView multiSelectIcon;
    public ImageView singleSelectIcon;
    public TextView nicknameView;

    MemberViewHolder(MemberAdapter adapter, View inflatedView) {
        this.adapter = adapter;
        this.avatarView = (ImageView) inflatedView.findViewById(R.id.iv_avatar);
        this.multiSelectIcon = (ImageView) inflatedView.findViewById(R.id.iv_member_select_multi);
        this.singleSelectIcon = (ImageView) inflatedView.findViewById(R.id.iv_member_select_single);
        this.nicknameView = (TextView) inflatedView.findViewById(R.id.tv_member_nickname);
    }

    void bind(Member member) {
        setNickname(member.getDisplayName());
        loadAvatar(member.getAvatarUrl());
    }

    /**
     * NONE changes neither icon, so a recycled cell keeps whatever visibility its previous mode
     * left. SINGLE hides both icons until setSelectedState shows the single icon for a selected
     * member.
     */
    void setSelectMode(MemberSelectMode selectMode) {
        if (selectMode == MemberSelectMode.MULTIPLE) {
            this.singleSelectIcon.setVisibility(View.GONE);
            this.multiSelectIcon.setVisibility(View.VISIBLE);
        } else if (selectMode == MemberSelectMode.SINGLE) {
            this.singleSelectIcon.setVisibility(View.GONE);
            this.multiSelectIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Any mode other than MULTIPLE, NONE included, uses the single icon. An unselected cell gets
     * INVISIBLE rather than GONE, so the cell keeps its layout space.
     */
    void setSelectedState(MemberSelectMode selectMode, boolean isSelected) {
        if (selectMode == MemberSelectMode.MULTIPLE) {
            this.multiSelectIcon.setSelected(isSelected);
        } else {
            singleSelectIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setNickname(String nickname) {
        this.nicknameView.setText(nickname);
    }

    private void loadAvatar(String url) {
        // Avatar loading goes to the shared ImageLoader instance, with this cell's image view as
        // the target.
        ImageLoader.getInstance().displayImage(url, this.avatarView);
    }
}
