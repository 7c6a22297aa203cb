/*
 * Applies the outcome of a request to save the member's remarks. On success, the member, the
 * member cache, the shown names and the list are updated with the remark text captured at
 * construction; on failure, a toast is shown and an event is reported.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.UpdateUserRemarksListener;
import com.ellerio.xiaokanban.net.request.UpdateUserRemarksResponse;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.utils.AppLogger;

class RemarkSaveCallback extends UpdateUserRemarksListener {

    final PersonalInfoActivity activity;
    final String remark;

    RemarkSaveCallback(PersonalInfoActivity activity, String remark) {
        this.activity = activity;
        this.remark = remark;
    }

    @Override
    protected boolean shouldDeliver() {
        // Nothing is delivered once the activity is finishing.
        return !activity.isFinishing();
    }

    @Override
    protected void onResponse(ApiResult result, UpdateUserRemarksResponse response) {
        if (result.isFailed()) {
            activity.showToast("设置备注失败");
            AppLogger.reportEvent("PersonalInfoActivity", result.describe());
        } else {
            activity.member.setRemarks(remark);
            MemberCache.getInstance().setRemark(activity.member.getId(), remark, true);

            activity.bindDisplayName();
            activity.bindNameSuffix();
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFinish() {
        // Restores the remarks text and hides its progress view after the request ends.
        activity.remarksText.setVisibility(View.VISIBLE);
        activity.remarksProgress.setVisibility(View.GONE);
    }
}
