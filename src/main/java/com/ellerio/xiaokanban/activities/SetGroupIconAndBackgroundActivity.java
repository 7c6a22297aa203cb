/*
 * Lets the user pick either a preset or a local image for a group's icon and for its background,
 * then saves the choices through ConfigGroupHelper. start passes the group id as an intent extra.
 * onCreate looks up the group, seeds the current icon and background from the repositories, and
 * shows CollectGroupStyleFragment, which reports choices through the OnStyleSelectListener
 * methods. Each of icon and background uses a pair of fields in which setting one clears the
 * other. The confirm menu item then runs saveIconAndBackground with whichever field is set.
 */
package com.ellerio.xiaokanban.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.collectstyle.CollectGroupStyleFragment;
import com.ellerio.xiaokanban.collectstyle.OnStyleSelectListener;
import com.ellerio.xiaokanban.helper.ConfigGroupHelper;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.covers.Cover;
import com.ellerio.xiaokanban.covers.CoverRepository;
import com.ellerio.xiaokanban.covers.IconRepository;
import com.ellerio.xiaokanban.views.LoadingDialog;

/**
 * 为一个{@link Group 组} 设置头像和背景图片
 */

public class SetGroupIconAndBackgroundActivity extends BaseActivity implements OnStyleSelectListener {

    /**
     * iconUrl and backgroundUrl hold local image file paths, while iconInfo and backgroundInfo
     * hold preset choices. After any listener call, at most one field of each pair is non-null.
     */
    private String iconUrl;
    private String backgroundUrl;
    private BackgroundImage iconInfo;
    private Cover backgroundInfo;
    private Group group;
    private Fragment fragment;

    /**
     * @param groupId  目标组id
     */
    public static void start(Activity activity, long groupId) {
        Intent intent = new Intent();
        intent.setClass(activity, SetGroupIconAndBackgroundActivity.class);
        intent.putExtra("group_id", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_fragment);
        setHomeAsUpEnabled(true);

        // Without a known group the activity closes right away, and no fragment is added.
        if (!loadGroupFromIntent(getIntent())) {
            finish();
            return;
        }

        // The group's current icon and background seed both the fragment and these fields, so
        // saving without a change sends the presets the repositories found.
        iconInfo = IconRepository.getInstance().getIcon(group.getIconUrl());
        backgroundInfo = CoverRepository.getInstance().getCover(group.getBackground());
        // 显示fragment
        fragment = CollectGroupStyleFragment.newInstance(this, group.getName(), iconInfo, backgroundInfo);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // The same numeric id is matched in onOptionsItemSelected to trigger the save.
        MenuItem menuItem = menu.add(0, 9221, 0, R.string.confirm);
        android.support.v4.view.MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 9221:
                saveIconAndBackground();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onIconSelected(BackgroundImage iconInfo) {
        this.iconInfo = iconInfo;
        // Clearing the path makes a later save use this preset.
        this.iconUrl = null;
    }

    @Override
    public void onIconImageSet(String imageFilePath) {
        iconUrl = imageFilePath;
        // Clearing the preset makes a later save upload this file instead.
        iconInfo = null;
    }

    @Override
    public void onBackgroundSelected(Cover backgroundInfo) {
        this.backgroundInfo = backgroundInfo;
        this.backgroundUrl = null;
    }

    @Override
    public void onBackgroundImageSet(String backgroundImageFilePath) {
        this.backgroundUrl = backgroundImageFilePath;
        this.backgroundInfo = null;
    }


    private boolean loadGroupFromIntent(Intent intent) {
        boolean done = false;
        if (intent != null && intent.hasExtra("group_id")) {
            long groupId = intent.getLongExtra("group_id", -1);
            group = GroupManager.getInstance().getGroup(groupId);
            if (group != null) {
                done = true;
            }
        }

        return done;
    }

    private void saveIconAndBackground() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(R.string.processing);
        loadingDialog.show();

        SetGroupIconCallback responseListener = new SetGroupIconCallback(this, loadingDialog);
        ConfigGroupHelper helper = new ConfigGroupHelper(responseListener, group.getId());

        // A preset is checked first, but the listener methods keep only one field of each pair
        // set. When neither field is set, the helper gets no icon setting at all.
        if (iconInfo != null) {
            helper.setIconUrl(iconInfo.getId());
        } else if (iconUrl != null) {
            helper.setIconFile(iconUrl);
        }

        if (backgroundInfo != null) {
            helper.setBackgroundUrl(backgroundInfo.getId());
        } else if (backgroundUrl != null) {
            helper.setBackgroundFile(backgroundUrl);
        }

        // uploadFiles runs last, after every setting is in place. SetGroupIconCallback, which
        // holds the loading dialog, receives the outcome.
        helper.uploadFiles();
    }

}
