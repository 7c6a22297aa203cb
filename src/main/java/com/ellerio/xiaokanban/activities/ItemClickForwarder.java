package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards every list item click, with all its arguments, to accessOnMemberItemClick.
 */
class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final BaseAddMemberActivity owner;

    ItemClickForwarder(BaseAddMemberActivity owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseAddMemberActivity.accessOnMemberItemClick(this.owner, parent, view, position, id);
    }
}
