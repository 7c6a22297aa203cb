/*
 * Supplies ViewPager pages for a group: one GroupTaskFragment per channel with status 1, in the
 * order received, plus a trailing archive page. setGroup and refreshGroup both replace the channel
 * list and the group, but only refreshGroup notifies the pager; because getItemPosition reports
 * POSITION_NONE, every page is then rebuilt. Until one of the two is called, groupDetail is null,
 * so creating pages and titles needs a group first.
 */
package com.ellerio.xiaokanban.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import com.ellerio.xiaokanban.collectstyle.GroupTaskFragment;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Group;

class GroupPagerAdapter extends FragmentPagerAdapter {

    final GroupActivity activity;

    private List<Category> channels = new ArrayList<>();
    private Group groupDetail;

    public GroupPagerAdapter(GroupActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        if (isArchivePage(position)) {
            return GroupTaskFragment.newArchivedInstance(groupDetail.getId(), true);
        }
        return GroupTaskFragment.newInstance(groupDetail.getId(), channels.get(position).getId());
    }

    /**
     * FragmentPagerAdapter tags its cached fragments by this id, so each channel keeps its
     * fragment by channel id and the archive page uses 0.
     */
    public long getItemId(int position) {
        if (isArchivePage(position)) {
            return 0;
        }
        return channels.get(position).getId();
    }

    @Override
    public int getCount() {
        // Example: three categories, two of them with status 1, give a count of 3. Positions 0 and
        // 1 are channels, and position 2 is the archive page.
        return channels.size() + 1; //频道数量加上归档页面的1个
    }

    @Override
    public int getItemPosition(Object object) {
        //POSITION_NONE：刷新时所有页面都重新加载
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final String pageTitle;
        if (isArchivePage(position)) {
            // Titles append a count: a channel with 5 tasks shows Name(5), and the archive page
            // shows its archived task count.
            pageTitle = "归档" + "(" + groupDetail.getArchivedTaskCount() + ")";
        } else {
            Category channel = channels.get(position);
            pageTitle = channel.getName() + "(" + channel.getTaskCount() + ")";
        }
        return pageTitle;
    }

    /**
     * 仅仅更新{@link #groupDetail}和{@link #channels}字段，不刷新界面
     *
     * @param group 看板信息
     */
    public void setGroup(Group group) {
        channels = filterVisibleChannels(group.getCategories());
        groupDetail = group;
    }

    /**
     * 更新频道信息并且刷新界面
     *
     * @param group 看板信息
     */
    public void refreshGroup(Group group) {
        channels = filterVisibleChannels(group.getCategories());
        groupDetail = group;
        notifyDataSetChanged(); //刷新界面

    }

    /**
     * 过滤出状态为1的频道
     *
     * @param categories 频道列表
     * @return 过滤得到的频道列表
     */
    private List<Category> filterVisibleChannels(List<Category> categories) {
        List<Category> visibleCategories = new ArrayList<>();
        for (Category c : categories) {
            if (1 == c.getStatus()) {
                visibleCategories.add(c);
            }
        }
        return visibleCategories;
    }

    /**
     * 是否是归档频道对应的页面
     *
     * @param position 页面位置
     * @return 是：归档页面；否：正常页面
     */
    private boolean isArchivePage(int position) {
        return position >= channels.size();
    }
}
