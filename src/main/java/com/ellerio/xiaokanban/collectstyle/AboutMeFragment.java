/*
 * Builds the "me" page: it inflates one layout, shows the current user's name and avatar read from
 * AccountManager, and makes the avatar and five rows clickable, each opening its own activity
 * through onClick. The fragment is an EventBus subscriber only while its view exists: it registers
 * in onCreateView and unregisters in onDestroyView. During that time onEventMainThread redraws the
 * name or avatar when a CurrentUserChangeEvent arrives. The two view fields are filled during
 * onCreateView, and the event handler updates them.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.activities.AboutAppActivity;
import com.ellerio.xiaokanban.activities.CurrentUserInfoActivity;
import com.ellerio.xiaokanban.activities.MyAssignmentActivity;
import com.ellerio.xiaokanban.activities.MyGroupsActivity;
import com.ellerio.xiaokanban.activities.MySubscriptionActivity;
import com.ellerio.xiaokanban.activities.SettingActivity;
import com.ellerio.xiaokanban.event.CurrentUserChangeEvent;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.views.CircleImageView;

import de.greenrobot.event.EventBus;

/**
 * 介绍描述"我"相关的图标页面, 包括群, 订阅, 任务和个人信息
 */

public class AboutMeFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    public static final String TAG = AboutMeFragment.class.getSimpleName();

    private TextView nameTextView;
    private CircleImageView iconImageView;

    public static AboutMeFragment newInstance() {
        return new AboutMeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about_me, container, false);
        // The init calls run before the EventBus registration below, so nameTextView and
        // iconImageView are assigned before any CurrentUserChangeEvent can reach
        // onEventMainThread.
        initNameAndIcon(rootView);
        initGroupRow(rootView);
        initSubscriptionRow(rootView);
        initAssignRow(rootView);
        initAboutRow(rootView);
        initSettingRow(rootView);
        // 注册事件消息
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Unregisters before the view goes away, matching the register in onCreateView; a view created
     * again registers once more, so each registration needs this counterpart.
     */
    @Override
    public void onDestroyView() {
        // 注销事件消息
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 初始化姓名和头像
     */
    private void initNameAndIcon(View parentView) {
        nameTextView = (TextView) parentView.findViewById(R.id.my_name_textView);
        nameTextView.setText(AccountManager.getInstance().getUserName());
        iconImageView = (CircleImageView) parentView.findViewById(R.id.my_icon_circleImageView);
        // The avatar shares this fragment as its click listener with the five rows, so onClick
        // tells them apart only by view id.
        iconImageView.setOnClickListener(this);
        ImageLoader.getInstance().displayMember(AccountManager.getInstance().getAvatarUrl(), iconImageView);
    }

    /**
     * 初始化"我的群组"
     */
    private void initGroupRow(View parentView) {
        parentView.findViewById(R.id.rl_my_group).setOnClickListener(this);
    }

    /**
     * 初始化"我的订阅"
     */
    private void initSubscriptionRow(View parentView) {
        parentView.findViewById(R.id.rl_my_subscription).setOnClickListener(this);
    }

    /**
     * 初始化"我的任务"
     */
    private void initAssignRow(View parentView) {
        parentView.findViewById(R.id.rl_my_assign).setOnClickListener(this);
    }

    /**
     * 初始化"关于"
     */
    private void initAboutRow(View parentView) {
        parentView.findViewById(R.id.rl_about_xmq).setOnClickListener(this);
    }

    /**
     * 初始化"设置"
     */
    private void initSettingRow(View parentView) {
        parentView.findViewById(R.id.rl_setting).setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id; each case starts one activity from the host activity,
     * and an id not listed here does nothing.
     */
    @Override
    public void onClick(View target) {
        switch (target.getId()) {
            case R.id.my_icon_circleImageView:
                CurrentUserInfoActivity.start(getActivity());
                break;
            case R.id.rl_my_group:
                MyGroupsActivity.start(getActivity());
                break;
            case R.id.rl_my_subscription:
                MySubscriptionActivity.start(getActivity());
                break;
            case R.id.rl_my_assign:
                MyAssignmentActivity.start(getActivity());
                break;
            case R.id.rl_setting:
                SettingActivity.start(getActivity());
                break;
            case R.id.rl_about_xmq:
                AboutAppActivity.start(getActivity());
                break;
        }
    }

    /**
     * 处理当前用户信息变更事件
     */
    public void onEventMainThread(CurrentUserChangeEvent event) {
        // EventBus calls this on the main thread because of the onEventMainThread name, so views
        // are touched directly. Values are reread from AccountManager rather than taken from the
        // event: flags 0x03 update both name and avatar, while 0x04 alone leaves this page
        // unchanged.
        if (event.isNameChanged()) {
            nameTextView.setText(AccountManager.getInstance().getUserName());
        }
        if (event.isAvatarChanged()) {
            ImageLoader.getInstance().displayMember(AccountManager.getInstance().getAvatarUrl(), iconImageView);
        }
    }
}
