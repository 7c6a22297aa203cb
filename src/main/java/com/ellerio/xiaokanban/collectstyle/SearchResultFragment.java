/*
 * Runs a keyword search over tasks and pages the results into a pull-to-refresh list. The keyword
 * field and clear button live in an action-bar view handed to the host activity. KeywordWatcher
 * restarts the search on every edit, SearchTask fills the adapter when a page arrives, and
 * LoadMoreListener asks for the next page when the last row is visible. Every request is tagged
 * "SearchResultFragment", so clearResults and onDetach can cancel them all. The searching and
 * footerShown flags stop a new page from being requested while one is loading or after the last
 * page.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.listener.ViewClickListener;
import com.ellerio.xiaokanban.net.RequestManager;

import lombok.NonNull;

public class SearchResultFragment extends DataCacheFragment {

    EditText keywordInput;
    ImageButton clearButton;
    ProgressBar progressBar;
    PullToRefreshListView resultList;
    SearchResultAdapter adapter;
    /**
     * True from search until SearchTask.onFinish; loadMore does nothing while it is set.
     */
    boolean searching;

    private ViewClickListener titleBarHost;
    /**
     * Set by setFooterVisible; true once a response reports no remaining tasks, which stops
     * loadMore.
     */
    private boolean footerShown;
    private View footerView;

    public static SearchResultFragment newInstance() {
        return new SearchResultFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host must implement ViewClickListener; it receives the action-bar search view in
            // createActionBarView.
            titleBarHost = (ViewClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " +
                    "TitleViewInitializationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        // Builds the keyword input and clear button in a separate view that goes to the host
        // activity, not into this fragment's layout.
        createActionBarView(inflater);
        findEmptyView(view);
        initResultList(view);
        initProgressBar(view);
        return view;
    }

    @Override
    public void onDetach() {
        // Cancels outstanding searches so no callback reaches a fragment that is no longer
        // attached.
        RequestManager.getInstance().cancelAll("SearchResultFragment");
        super.onDetach();
    }

    @SuppressLint("InflateParams")
    private View createActionBarView(LayoutInflater inflater) {
        // Inflated without a parent because it goes to the host instead of into this layout; the
        // lint warning for that is suppressed.
        final View view = inflater.inflate(R.layout.actionbar_search, null);

        initKeywordInput(view);
        // The input must exist first, because updateClearButton reads it through getKeyword.
        initClearButton(view);
        titleBarHost.onViewClick(this, view);
        return view;
    }

    private void initKeywordInput(View view) {
        keywordInput = (EditText) view.findViewById(R.id.et_keyword);
        keywordInput.addTextChangedListener(new KeywordWatcher(this));
    }

    private void initClearButton(View view) {
        clearButton = (ImageButton) view.findViewById(R.id.ib_clear_keyword);
        clearButton.setOnClickListener(new ClearKeywordClickListener(this));
        updateClearButton();
    }

    private void initProgressBar(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

    private void initResultList(View view) {
        final View empty = findEmptyView(view);

        adapter = createAdapter();
        resultList = (PullToRefreshListView) view.findViewById(R.id.lv_result);
        resultList.setAdapter(adapter);
        resultList.setEmptyView(empty);
        // The list and the empty view start hidden; SearchTask.onFinish shows the list once a
        // search completes.
        resultList.setVisibility(View.GONE);
        resultList.setOnLastItemVisibleListener(new LoadMoreListener(this));
        resultList.setOnItemClickListener(new SearchResultItemClickListener(this));

        empty.setVisibility(View.GONE);
    }

    private View findEmptyView(View view) {
        return view.findViewById(R.id.subview_empty_view);
    }

    private SearchResultAdapter createAdapter() {
        return new SearchResultAdapter(getActivity(), 0);
    }

    final void updateClearButton() {
        clearButton.setEnabled(getKeyword() != null);
    }

    void search(@NonNull String keyword, long cursor) {
        if (keyword == null) {
            throw new NullPointerException("keyword");
        }
        // A blank keyword starts no request and leaves searching false.
        if (keyword.isEmpty()) return;

        searching = true;
        // Each request gets a fresh callback that remembers its keyword; pages hold 20 tasks,
        // starting at the given cursor.
        SearchTask callback = new SearchTask(this, keyword);
        RequestManager.getInstance().add("SearchResultFragment",
                new com.ellerio.xiaokanban.net.request.SearchTask(callback, cursor, 20L, keyword).execute());
    }

    final void loadMore() {
        // 当底部加载提示可见时不可下拉加载新的数据
        if (footerShown || searching) return;

        // Briefly switches to PULL_FROM_END so setRefreshing shows the loading indicator at the
        // end of the list, then back to DISABLED so the user cannot pull by hand.
        resultList.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        resultList.setShowViewWhileRefreshing(true);
        resultList.setRefreshing(true);
        resultList.setCurrentMode(PullToRefreshBase.Mode.DISABLED);

        // Requires at least one loaded item, since getItem(-1) throws on an empty adapter. The
        // cursor is one below the last task's update time; e.g. 1000 gives 999.
        final long cursor = adapter.getItem(adapter.getCount() - 1).getUpdateTime() - 1;
        search(getKeyword(), cursor);
    }

    void setFooterVisible(boolean visible) {
        footerShown = visible;
        // The footer is inflated and added only once; later calls with true just keep pull mode
        // disabled.
        if (visible) {
            if (footerView == null) {
                footerView = getActivity().getLayoutInflater().
                        inflate(R.layout.subview_list_view_footer, (ViewGroup) resultList.getRefreshableView(), false);
                resultList.getRefreshableView().addFooterView(footerView);
            }
            this.resultList.setCurrentMode(PullToRefreshBase.Mode.DISABLED);

        } else {
            if (footerView != null) {
                resultList.getRefreshableView().removeFooterView(footerView);
                // Dropping the reference makes the next call with true inflate a new footer.
                footerView = null;
            }
        }
    }

    /**
     * Hides the list, empties the adapter, removes the end footer and cancels every request tagged
     * "SearchResultFragment".
     */
    final void clearResults() {
        resultList.setVisibility(View.GONE);
        setFooterVisible(false);
        adapter.clear();
        adapter.notifyDataSetChanged();
        RequestManager.getInstance().cancelAll("SearchResultFragment");
    }

    final String getKeyword() {
        final String keyword = keywordInput.getText().toString().trim();
        // Trimmed, and null for empty or whitespace-only input: "  abc " gives "abc", and "   "
        // gives null.
        return TextUtils.isEmpty(keyword) ? null : keyword;
    }
}
