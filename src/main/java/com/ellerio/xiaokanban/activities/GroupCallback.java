/*
 * Receives the picked group. Overriding onCancel is optional, since its default does nothing.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Group;

public abstract class GroupCallback {
    public abstract void onSelected(Group selectedGroup);

    public void onCancel() {
        // NOTHING to do
    }
}
