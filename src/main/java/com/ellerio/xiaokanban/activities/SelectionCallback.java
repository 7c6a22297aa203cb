/*
 * Receives a picked primary member, which may be null, and the secondary list. onCancel does
 * nothing unless overridden.
 */
package com.ellerio.xiaokanban.activities;

import android.support.annotation.Nullable;

import java.util.List;

import com.ellerio.xiaokanban.model.Member;

public abstract class SelectionCallback {
    public abstract void onSelected(@Nullable Member selectedPrimary, List<Member> selectedSecondary);

    public void onCancel() {
        // nothing
    }
}
