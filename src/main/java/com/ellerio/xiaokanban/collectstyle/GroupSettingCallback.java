/*
 * Handles the response to a stick-group request for GroupListFragment, delivered only while the
 * fragment is added. On success the returned group is saved through GroupManager; on failure a
 * short toast shows the numeric error code and the result is reported.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.widget.Toast;

import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.StickGroupListener;
import com.ellerio.xiaokanban.net.request.StickGroupResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class GroupSettingCallback extends StickGroupListener {
    final GroupListFragment fragment;

    GroupSettingCallback(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldDeliver() {
        return fragment.isAdded();
    }

    @Override
    public void onResponse(ApiResult result, StickGroupResponse response) {
        if (result.isSucceed()) {
            Group newGroupInfo = response.getGroup();
            // A success whose response holds no group changes nothing.
            if (newGroupInfo != null) {
                GroupManager.getInstance().saveGroup(newGroupInfo, true);
            }
        }
        else {
            Toast.makeText(fragment.getActivity(),
                    "设置失败, 错误码:" + result.getCode().getCode(),
                    Toast.LENGTH_SHORT).show();
            AppLogger.reportEvent("GroupListFragment", result.describe());
        }
    }
}
