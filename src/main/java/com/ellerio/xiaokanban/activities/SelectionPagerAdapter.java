/*
 * Builds a two-page pager of member grids. Page 0 picks one assignee from the primary options, and
 * page 1 picks any number of watchers from the secondary options. The adapter keeps its own
 * working lists, seeded from the config's starting picks. Each grid's listener replaces one of
 * these lists and hands both to the change listener. Pages are the inflated views themselves,
 * which is what isViewFromObject checks.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.views.MemberGridView;
import com.ellerio.xiaokanban.views.MemberSelectMode;

import java.util.ArrayList;
import java.util.List;

class SelectionPagerAdapter extends android.support.v4.view.PagerAdapter {
    private Context context;
    private SelectionConfig config;
    /**
     * The grid listeners call this directly, with both working lists, after each change.
     */
    SelectionChangeListener callback;

    List<Member> selectedAssignees;
    List<Member> selectedWatchers;

    public SelectionPagerAdapter(Context context, SelectionConfig config, SelectionChangeListener callback) {
        selectedAssignees = new ArrayList<>();
        selectedWatchers = new ArrayList<>();

        this.context = context;
        this.config = config;
        this.callback = callback;

        // copy of the initial selections
        this.selectedAssignees.addAll(config.selectedPrimary);
        // These are copies, so the listeners' clear-and-refill works on the adapter's lists rather
        // than the config's.
        this.selectedWatchers.addAll(config.secondarySelected);
    }

    /**
     * Fixed at two, matching the only positions instantiateItem builds. Any other position returns null there.
     */
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return position == 0 ? createAssigneePage(container) : 1 == position ? createWatcherPage(container) : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeViewAt(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private Object createAssigneePage(ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(R.layout.subview_scrollable_member_grid, container, false);
        MemberGridView gridView = (MemberGridView) view.findViewById(R.id.gv_members);

        gridView.setSelectionMode(MemberSelectMode.SINGLE);
        // The grid is seeded with the config's starting picks, not the adapter's working list.
        gridView.setMembers(config.primaryOptions, config.selectedPrimary);
        gridView.setListener(new AssigneePickerListener(this));

        // Inserted at index 0 so the assignee page sits before the watcher page, which is appended
        // at the end.
        container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }

    private Object createWatcherPage(ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(R.layout.subview_scrollable_member_grid, container, false);
        MemberGridView gridView = (MemberGridView) view.findViewById(R.id.gv_members);

        gridView.setSelectionMode(MemberSelectMode.MULTIPLE);
        gridView.setMembers(config.secondaryOptions, config.secondarySelected);
        gridView.setListener(new WatcherPickerListener(this));

        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }
}
