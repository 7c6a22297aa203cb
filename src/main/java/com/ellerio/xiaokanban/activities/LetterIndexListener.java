/*
 * Scrolls the member list to the section for the letter picked on the side index.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.views.OnLetterChangedListener;

class LetterIndexListener implements OnLetterChangedListener {

    final BaseAddMemberActivity parent;

    LetterIndexListener(BaseAddMemberActivity activity) {
        parent = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        // Only the first character counts; -1 means no section, and then the list stays put.
        int position = parent.adapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            parent.listView.setSelection(position);
        }
    }
}
