/*
 * A ListView with a pull-down header and a pull-up footer. Touch moves resize the header or the
 * footer's bottom margin. A release can start a refresh or a load through XListViewListener, and a
 * Scroller then animates the header or margin back. onTouchEvent, computeScroll and the scroll
 * callbacks share refreshing, loadingMore, lastY, scrollingFooter and headerHeight. The view
 * installs itself as its own scroll listener and relays events to the one set by callers. Callers
 * end work with stopRefresh or stopLoadMore, which re-arms the gestures.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ellerio.xiaokanban.R;

/**
 * 像ios一样的listview,pull down时有回弹动画
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Duration in milliseconds of every snap-back animation started on scroller.
     */
    private final static int SCROLLING_DURATION = 400;
    /**
     * Finger movement is divided by this before it is applied, so a 90 px drag changes the header
     * height or footer margin by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    // -- header view
    private XListViewHeader headerView;
    // header view content, hide it when disable pull refresh.
    RelativeLayout headerContent;
    /**
     * Threshold a pull must pass to start a refresh, and the height the header is held at while
     * refreshing. It is not assigned anywhere in this class.
     */
    int headerHeight;

    // -- footer view
    private XListViewFooter footerView;
    /**
     * Lets setAdapter add the footer only on its first call.
     */
    private boolean footerAdded = false;
    private boolean pullLoadEnabled;
    /**
     * Item count from the latest onScroll, with header and footer rows included. onTouchEvent
     * compares it with the last visible position to detect the end of the list.
     */
    private int totalItemCount;

    // for mScroller, scroll back from header or footer.
    private Scroller scroller;
    // scroll the orientation(header or footer)
    private int scrollingFooter;

    /**
     * -1 means no starting y is recorded. The next event supplies one, and any ending action
     * resets it.
     */
    private float lastY = -1; // save event y
    private AbsListView.OnScrollListener scrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    private XListViewListener xListViewListener;

    // -- header view dm
    private boolean pullRefreshEnabled = true; // refresh or not
    /**
     * Set when a release passes the header threshold, and cleared only by stopRefresh. While true,
     * drags stop changing the header state, and resetHeaderHeight holds the header at headerHeight
     * instead of closing it.
     */
    private boolean refreshing = false; // is refreshing.

    // -- footer view dm
    private boolean loadingMore; // is loading more.

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * super.setOnScrollListener is needed because this class's override only stores the caller's
     * listener. The header is added here; the footer is added later in setAdapter or
     * updatePullLoadEnable.
     */
    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // XListView need the scroll event, and it will deal the event.
        super.setOnScrollListener(this);

        // init header view
        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView
                .findViewById(R.id.xlistview_header_content);
        addHeaderView(headerView);

        // init footer view
        footerView = new XListViewFooter(context);
        // The footer starts non-clickable. updatePullLoadEnable installs a FooterClickListener
        // when loading is enabled, which makes it clickable again.
        footerView.setClickable(false);

        // init header height
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure XListViewFooter is the last footer view, and only add once.
        if (!footerAdded) {
            // The footer is added before super.setAdapter, so the adapter the list wraps already
            // contains it. Later calls skip this step, so it is never added twice here.
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 设置是否支持下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // Disabling only hides the header content and leaves the header view in the list.
        // Re-enabling adds the header back only when the list has no headers at all.
        if (!pullRefreshEnabled) {
            // disable, hide the content
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
            if (getHeaderViewsCount() == 0) {
                addHeaderView(headerView);
            }
        }
    }

    /**
     * 设置是否支持上拉加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        updatePullLoadEnable(enable, false);
    }

    /**
     * Disabling hides the footer and drops its click handler; with updateStatus true it also
     * removes the footer from the list. Enabling clears loadingMore, re-adds the footer when the
     * list has no footers, shows it, sets state 0, and installs a new FooterClickListener.
     */
    public void updatePullLoadEnable(boolean enable, boolean updateStatus) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
            if (updateStatus && footerView != null && getFooterViewsCount() > 0) {
                removeFooterView(footerView);
            }
        } else {
            // Clearing loadingMore here means a load still in flight no longer stops
            // startLoadingMore from notifying the listener again.
            loadingMore = false;
            if (getFooterViewsCount() == 0) {
                addFooterView(footerView);
            }
            footerView.show();
            footerView.setState(0);
            footerView.setOnClickListener(new FooterClickListener(this));
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running. refreshing is cleared before the reset, so
        // resetHeaderHeight animates the header down to 0 instead of holding it at headerHeight.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        // Only a running load is ended. The footer returns to state 0, and the cleared flag lets
        // updateFooterMargin change its state again.
        if (loadingMore) {
            loadingMore = false;
            footerView.setState(0);
        }
    }

    /**
     * 更新footerView的显示
     */
    public void updateFooter() {
        footerView.update();
    }

    /**
     * Only a scroll listener that also implements XListViewScrollCallback hears about header drags
     * and snap-back frames.
     */
    private void notifyScrollChanged() {
        if (scrollListener instanceof XListViewScrollCallback) {
            ((XListViewScrollCallback) scrollListener).onScrolling(this);
        }
    }

    /**
     * While refresh is enabled and not running, the state becomes 1 once the height passes
     * headerHeight and 0 otherwise. With headerHeight 60, a height of 61 gives 1 and 60 gives 0.
     * setSelection(0) keeps the list pinned to its top while the header grows.
     */
    private void updateHeaderHeight(float delta) {
        headerView.setVisiableHeight((int) delta
                + headerView.getVisiableHeight());

        if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新头部状态
            if (headerView.getVisiableHeight() > headerHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        setSelection(0); // scroll to top each time
    }

    /**
     * 重置下拉刷新头的高度
     */
    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        if (height == 0) { // not visible.
            return;
        }
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (refreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }

        scrollingFooter = 0;
        // Animates y from height by finalHeight minus height over SCROLLING_DURATION.
        // computeScroll writes each frame into the header because scrollingFooter is 0. For
        // example, height 90 while refreshing with headerHeight 60 moves by -30; height 40 with no
        // refresh moves by -40 to 0.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLLING_DURATION);
        invalidate(); // trigger computeScroll
    }

    /**
     * The margin grows with an upward drag. While loading is enabled and idle, the state becomes 1
     * above 50 and 0 at or below it. For example, margin 40 plus delta 15 gives 55 and state 1.
     * The new margin is stored in every case.
     */
    private void updateFooterMargin(float delta) {
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loadingMore) {
            if (height > 50) { // height enough to invoke load more.
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(height);
    }

    /**
     * 重置底部状态栏的bottomMargin
     */
    private void resetFooterMargin() {
        // Only a positive margin animates back to 0. scrollingFooter 1 makes computeScroll write
        // the frames to the footer margin.
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollingFooter = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLLING_DURATION);
            invalidate();
        }
    }

    /**
     * 进入加载更多状态并通知监听器
     */
    final void startLoadingMore() {
        // The footer is set to state 2 on every call, but the listener hears onLoadMore only once
        // per load. loadingMore stays true until stopLoadMore or re-enabling loading clears it.
        // With no listener set, loadingMore stays false.
        footerView.setState(2);
        if (xListViewListener != null && !loadingMore) {
            loadingMore = true;
            xListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no starting y is recorded, the first event of any kind supplies one, so the first
        // move has a base.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is positive when the finger moves down. lastY is updated on every move,
                // so each delta covers only the latest step.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // At the top of the list, a downward move or an already open header goes to the
                // header. At the end of the list, an upward move or an already open footer margin
                // goes to the footer. The header branch is checked first when both ends are
                // visible.
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    if (pullRefreshEnabled) {
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                        notifyScrollChanged();
                    }
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    if (pullLoadEnabled) {
                        // last item, already pulled up or want to pull up.
                        updateFooterMargin(-deltaY / OFFSET_RADIO);
                    }
                }
                break;
            // Any action other than down or move, such as up or cancel, ends the gesture.
            default:
                lastY = -1; // reset
                // A release with the header pulled past headerHeight starts one refresh and sets
                // header state 2. refreshing blocks another refresh until stopRefresh. The footer
                // margin is not reset here; onScrollStateChanged does that.
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled && !refreshing && headerView.getVisiableHeight() > headerHeight) {
                        refreshing = true;
                        headerView.setState(2);
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                break;
        }
        // Every event still goes to ListView, so normal scrolling and item clicks keep working.
        // Its return value is passed back.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame sets either the header height or the footer margin,
        // chosen by scrollingFooter. postInvalidate then asks for another frame until
        // computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            // scrollingFooter = 0(header)
            if (scrollingFooter == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollChanged();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stores the caller's listener instead of registering it. This view stays the ListView's
        // scroll listener and forwards both callbacks itself.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // Runs on every scroll state change. When the footer is attached and is the last visible
        // row, loading starts and the footer margin animates back. Any exception thrown by the
        // check is printed and ignored.
        try {
            if (pullLoadEnabled && footerView.getParent() != null &&
                    view.getPositionForView(footerView) == view.getLastVisiblePosition()) {
                if (pullLoadEnabled) {
                    startLoadingMore();
                }
                resetFooterMargin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Saved before forwarding, so onTouchEvent can detect the list end.
        this.totalItemCount = totalItemCount;
        // send to user's listener
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    /**
     * Receives onRefresh and onLoadMore. Both call sites check for null, so an unset listener just
     * silences them.
     */
    public void setXListViewListener(XListViewListener l) {
        xListViewListener = l;
    }
}
