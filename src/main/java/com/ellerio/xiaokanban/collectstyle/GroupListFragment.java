/*
 * Shows the groups held in GroupManager as a pull-to-refresh list, with a header row for the
 * unread message count. It observes GroupManager, MemberCache and CountNotifier and reposts each
 * change to the UI thread. Server loads go through RequestManager, tagged with this fragment, and
 * helper classes in this package call back into its package-private methods. Hidden group ids
 * persist in SharedPreferences and are kept at the end of the list. Darkened cover bitmaps and
 * icon bitmaps are cached by URL.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.activities.GroupActivity;
import com.ellerio.xiaokanban.activities.MessageActivity;
import com.ellerio.xiaokanban.cache.CountNotifier;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.covers.CoverRepository;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.GetGroupsTask;
import com.ellerio.xiaokanban.net.request.GroupMembersRequestBuilder;
import com.ellerio.xiaokanban.net.request.StickGroupTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * 看板列表界面（主界面第一页）。
 */
public class GroupListFragment extends android.support.v4.app.Fragment implements Observer, AdapterView.OnItemClickListener {

    /**
     * A private SharedPreferences file; the hidden ids are stored under KEY_HIDDEN_GROUPS as
     * decimal strings, because a string set is what SharedPreferences can hold.
     */
    private static final String PREFS_NAME = "group_list";
    private static final String KEY_HIDDEN_GROUPS = "hidden_groups";

    /**
     * Rows in list order: visible groups first, then the hidden ones.
     */
    List<Group> groups = new ArrayList<>();
    /**
     * Hidden groups stay in the list, after the visible ones and dimmed, so they can be shown again.
     */
    Set<Long> hiddenGroupIds = new HashSet<>();
    boolean firstLoad = true;
    /**
     * Set by loadGroups() so overlapping requests are refused; cleared by showLoading() and
     * onDestroyView().
     */
    boolean loading;

    /**
     * Null after onDestroyView(), which is what syncGroups() checks before posting.
     */
    PullToRefreshListView listView;
    View rootView;
    LayoutInflater inflater;
    /**
     * Looked up by URL before ImageLoader is asked; cacheGroups() drops the entries no group uses
     * any more. headerImageCache does the same for group icons.
     */
    Map<String, Bitmap> imageCache = new HashMap<>();
    Map<String, Bitmap> headerImageCache = new HashMap<>();

    private GroupListAdapter adapter;
    private View progressBar;
    private TextView countView;

    public static GroupListFragment newInstance() {
        return new GroupListFragment();
    }

    /**
     * The registrations made here are undone in onDestroyView().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_group_list, container, false);
        progressBar = rootView.findViewById(R.id.progress_bar);
        // Read before the first refreshGroupList() so the first rows already put hidden groups
        // last.
        readHiddenGroups();
        initListView();
        // Every observer added here is removed in onDestroyView(); a leftover registration would
        // keep updating a fragment that has no view.
        GroupManager.getInstance().addObserver(this);
        MemberCache.getInstance().addObserver(this);
        CountNotifier.getInstance().addObserver(this);
        // 先显示本地缓存的看板, 再从服务器加载
        refreshGroupList();
        refreshCounts();
        // Called after the cached rows are shown, so the list is not empty while the server
        // answers.
        loadGroups();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        GroupManager.getInstance().deleteObserver(this);
        MemberCache.getInstance().deleteObserver(this);
        CountNotifier.getInstance().deleteObserver(this);
        // Cancels every request added with this fragment as the tag: the group list, member loads
        // and stick requests.
        RequestManager.getInstance().cancelAll(this);
        listView = null;
        // Reset so that a recreated view can start a new load even if the old request never
        // reported back.
        loading = false;
        super.onDestroyView();
    }

    /**
     * Observables notify on the thread that changed them, so the refresh is posted to the UI thread.
     */
    @Override
    public void update(Observable observable, Object data) {
        // isAdded() guards getActivity(), which is null once the fragment is detached.
        if (observable != null && isAdded()) {
            getActivity().runOnUiThread(new GroupListObserverTask(this, observable));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // The count header was added with null data, so its position yields no Group and the click
        // is ignored.
        if (item instanceof Group) {
            GroupActivity.start(getActivity(), ((Group) item).getId());
        }
    }

    private void initListView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_groups);
        ListView list = listView.getRefreshableView();
        // Not selectable and carries null data, so list positions are offset by one and every
        // click handler checks for a Group.
        list.addHeaderView(createCountView(), null, false);
        adapter = new GroupListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new GroupListRefreshListener(this));
        listView.setOnItemClickListener(this);
        list.setOnItemLongClickListener(new GroupItemLongClickListener(this));
        list.setOnScrollListener(new GroupListScrollListener(this));
    }

    /**
     * 新消息提示, 点击打开消息页。
     */
    private View createCountView() {
        FrameLayout container = new FrameLayout(getActivity());
        countView = new TextView(getActivity());
        int padding = getResources().getDimensionPixelSize(R.dimen.primary_text);
        // Half padding vertically: a 16 px dimension gives 16 px left and right and 8 px top and
        // bottom.
        countView.setPadding(padding, padding / 2, padding, padding / 2);
        countView.setTextColor(getResources().getColor(R.color.text_link));
        // Stays hidden until refreshCounts() sees a count above zero.
        countView.setVisibility(View.GONE);
        countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read at click time, not when the view was built.
                MessageActivity.start(getActivity(), CountNotifier.getInstance().getCount());
            }
        });
        container.addView(countView);
        return container;
    }

    final void loadGroups() {
        if (loading) {
            return;
        }
        loading = true;
        GetGroupsTask task = new GetGroupsTask(new GroupListLoadCallback(this));
        RequestManager.getInstance().add(this, task.execute());
    }

    /**
     * Rebuilds the rows from GroupManager: pinned first, then by update time, hidden groups last.
     */
    final void refreshGroupList() {
        List<Group> visible = new ArrayList<>();
        List<Group> hidden = new ArrayList<>();
        // getGroups() is already sorted, and the split keeps that order within each part. For
        // example, sorted A (hidden), B, C become the rows B, C, A.
        for (Group group : GroupManager.getInstance().getGroups()) {
            if (hiddenGroupIds.contains(group.getId())) {
                hidden.add(group);
            } else {
                visible.add(group);
            }
        }
        visible.addAll(hidden);
        groups = visible;
        // refreshGroupList() can run when the adapter has not been set, so the null check avoids a
        // crash.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    final void refreshCounts() {
        // Null until createCountView() has run inside initListView().
        if (countView == null) {
            return;
        }
        long count = CountNotifier.getInstance().getCount();
        if (count > 0) {
            // For example, a count of 3 shows the message_history text followed by " (3)".
            countView.setText(getString(R.string.message_history) + " (" + count + ")");
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    /**
     * Called when a group list request ends, answered or cancelled.
     */
    final void showLoading() {
        // Clearing the flag lets the next pull or call to loadGroups() send a request.
        loading = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    final void showToast(int resId) {
        if (isAdded()) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载看板成员。
     */
    final void syncGroup(Group group) {
        GroupMembersRequestBuilder builder = new GroupMembersRequestBuilder(group.getId(), new MemberListLoadCallback(this, group));
        // One member request per group, tagged with this fragment so that onDestroyView() can
        // cancel it.
        RequestManager.getInstance().add(this, builder.execute());
    }

    final void syncGroups(List<Group> groups) {
        if (listView != null) {
            // Posted to the list view's queue, so GroupsRemovalTask runs on the UI thread; nothing
            // is posted once the view is gone.
            listView.post(new GroupsRemovalTask(this, groups));
        }
    }

    /**
     * Keeps only the cached bitmaps that the new groups still use.
     */
    final void cacheGroups(List<Group> newGroups) {
        Set<String> urls = new HashSet<>();
        for (Group group : newGroups) {
            // Runs first so that a group without a cover resolves to the default cover's image URL
            // and that bitmap is kept.
            ensureGroupDefaults(group);
            urls.add(CoverRepository.getInstance().getCover(group.getBackground()).getImage());
            if (group.getIconUrl() != null) {
                urls.add(group.getIconUrl());
            }
        }
        // retainAll() on keySet() removes the whole map entry. If the caches hold URLs u1 and u2
        // and only u1 is still used, u2's bitmap is dropped.
        imageCache.keySet().retainAll(urls);
        headerImageCache.keySet().retainAll(urls);
    }

    /**
     * A group without a cover gets the default one.
     */
    final void ensureGroupDefaults(Group group) {
        if (TextUtils.isEmpty(group.getBackground())) {
            group.setBackground(CoverRepository.getInstance().getDefaultCover().getId());
        }
    }

    /**
     * Darkens the cover so the white name and creator texts stay readable.
     */
    final Bitmap transformBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A mutable ARGB_8888 copy is made because the loaded bitmap may be immutable and must
        // stay untouched. 0x40000000 is black at alpha 0x40, about 25% over the image.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawColor(0x40000000);
        return result;
    }

    final void loadImage(String url, ImageView imageView) {
        Bitmap cached = imageCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else {
            // On a cache miss, ImageLoader loads the image and TransformedImageCacheListener
            // handles the result.
            ImageLoader.getInstance().displayImage(url, imageView, new TransformedImageCacheListener(this));
        }
    }

    final void loadIconImage(String url, ImageView imageView) {
        Bitmap cached = headerImageCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, new ImageCacheListener(this));
        }
    }

    /**
     * 置顶或取消置顶。
     */
    final void stickGroup(Group group) {
        // true asks the server to pin the group (stick time 0); false asks it to unpin.
        StickGroupTask task = new StickGroupTask(new GroupSettingCallback(this), group.getId(), group.getStickTime() == 0);
        RequestManager.getInstance().add(this, task.execute());
    }

    final void setGroupItemVisible(Long groupId, boolean visible) {
        if (visible) {
            hiddenGroupIds.remove(groupId);
        } else {
            hiddenGroupIds.add(groupId);
        }
        // Saved before the rows are rebuilt, so the stored set matches what is shown.
        saveHiddenGroups();
        refreshGroupList();
    }

    final boolean isGroupHidden(long groupId) {
        return hiddenGroupIds.contains(groupId);
    }

    private SharedPreferences getPreferences() {
        // Mode 0 is Context.MODE_PRIVATE.
        return getActivity().getSharedPreferences(PREFS_NAME, 0);
    }

    private void readHiddenGroups() {
        hiddenGroupIds.clear();
        // The default empty set covers the first run, when nothing has been saved yet.
        for (String id : getPreferences().getStringSet(KEY_HIDDEN_GROUPS, new HashSet<String>())) {
            hiddenGroupIds.add(Long.valueOf(id));
        }
    }

    private void saveHiddenGroups() {
        Set<String> ids = new HashSet<>();
        for (Long id : hiddenGroupIds) {
            ids.add(String.valueOf(id));
        }
        // A fresh set is written each time and apply() saves it in the background, so the UI
        // thread does not wait for the disk.
        getPreferences().edit().putStringSet(KEY_HIDDEN_GROUPS, ids).apply();
    }
}
