/*
 * Handles the server reply to the avatar change request made by CurrentUserInfoActivity. On
 * failure it closes the loading state and shows a toast with the error code. On success it clears
 * a stale cached image and prefers the local thumbnail file as the new avatar. It then writes the
 * URL to AccountManager and MemberCache and posts a CurrentUserChangeEvent.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.UpdateUserInfoListener;
import com.ellerio.xiaokanban.net.request.UpdateUserInfoResponse;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.event.CurrentUserChangeEvent;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.utils.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;

class AvatarUpdateRequestCallback extends UpdateUserInfoListener {
    final CurrentUserInfoActivity activity;

    AvatarUpdateRequestCallback(CurrentUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldDeliver() {
        // Reports the reply as undeliverable once the activity is finishing.
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, UpdateUserInfoResponse resp) {
        // Loading is cancelled before branching, so both failure and success close it.
        activity.cancelLoading();
        if (!result.isSucceed()) {
            activity.showToast("\u8bbe\u7f6e\u5934\u50cf\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + result.getCode().getCode());
            return;
        }

        String avatarUrl = resp.getUser().getAvatarUrl();
        if (avatarUrl.isEmpty()) {
            AppLogger.reportEvent("CurrentUserInfoActivity", "UpdateUserInfoRequest, set avatar succeed, but resp.user.avatar empty");
        }

        // 清除掉旧的头像缓存
        AccountManager manager = AccountManager.getInstance();
        String oldAvatar = manager.getAvatar();
        // The cached image is cleared only when the returned URL equals the stored one, because a
        // new URL would not reuse the entry cached under the old one.
        if (oldAvatar.equals(avatarUrl)) {
            ImageLoader.getInstance().clearCache(oldAvatar);
        }

        File avatar = ExternalStorageManager.getInstance().getThumbnailFile(activity.avatarHash);
        if (avatar != null && avatar.exists()) {
            avatarUrl = "file://" + avatar.getAbsolutePath();
        }

        manager.setAvatar(avatarUrl);
        MemberCache.getInstance().setAvatarUrl(manager.getId(), avatarUrl, true);
        EventBus.getDefault().post(new CurrentUserChangeEvent(2L));
    }
}
