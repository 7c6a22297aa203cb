/*
 * Runs after the user picks a group in SelectGroupActivity. It opens the publish screen for that
 * group, passing the current user's record from MemberCache through setTask, and uses request code
 * 1 so that MyTaskFragment.onActivityResult routes the result to onAddResult.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.activities.GroupCallback;
import com.ellerio.xiaokanban.activities.PublishTopicActivity;
import com.ellerio.xiaokanban.activities.TaskFormData;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.model.Group;

class GroupSelectCallback extends GroupCallback {

    final MyTaskFragment fragment;

    GroupSelectCallback(MyTaskFragment theBringer) {
        fragment = theBringer;
    }

    @Override
    public void onSelected(Group group) {
        TaskFormData data = PublishTopicActivity.createFormData(group.getId());
        data.setTask(MemberCache.getInstance().getMember(group.getId(), AccountManager.getInstance().getUserId()));
        PublishTopicActivity.start(fragment, data, 1);
    }
}
