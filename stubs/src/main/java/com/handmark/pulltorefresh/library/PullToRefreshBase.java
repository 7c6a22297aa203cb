/*
 * A vertical pull is tracked from ACTION_DOWN: onInterceptTouchEvent claims it past the touch slop
 * when the mode and isReady checks allow, and onTouchEvent refreshes on release. Unlike the
 * library, which halves the pull by its friction and needs it to pass the header's height, this
 * stub uses a fixed 48 dp of finger travel as its threshold.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Stand-in for the PullToRefresh library (not served). Wraps a refreshable view; a pull past the
 * threshold at the start or end (as the mode allows) and setRefreshing() call the refresh listener
 * for the current mode; onRefreshComplete() ends the refreshing state. No header or footer
 * animation.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * The library's Mode also has MANUAL_REFRESH_ONLY, which this stub lacks.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final float PULL_THRESHOLD_DP = 48f;

    private T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mShowViewWhileRefreshing = true;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mRefreshListener2;

    private final int mTouchSlop;
    private float mInitialY;
    private float mLastY;
    private boolean mBeingDragged;
    private Mode mPullMode;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        addViewInternal(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Children declared in XML go into the refreshable view when it can hold them.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    protected final void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    public final void setCurrentMode(Mode mode) {
        setMode(mode);
    }

    public final void setShowViewWhileRefreshing(boolean showView) {
        mShowViewWhileRefreshing = showView;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * As the library does: with doScroll and the view hidden while refreshing, no listener is
     * called.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!mRefreshing) {
            mRefreshing = true;
            if (!doScroll || mShowViewWhileRefreshing) {
                callRefreshListener();
            }
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mRefreshListener2.onPullDownToRefresh(this);
            } else if (mCurrentMode == Mode.PULL_FROM_END) {
                mRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, every touch goes to the refreshable view; by default the library
        // intercepts moves then, so the list cannot scroll.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mPullMode = Mode.PULL_FROM_START;
                    mBeingDragged = true;
                } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mPullMode = Mode.PULL_FROM_END;
                    mBeingDragged = true;
                }
                mLastY = ev.getY();
                break;
            default:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBeingDragged) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                mBeingDragged = false;
                float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
                if (Math.abs(ev.getY() - mInitialY) >= threshold) {
                    mCurrentMode = mPullMode;
                    setRefreshing(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return true;
    }
}
