/*
 * A ViewPager of fragment pages that tilts the current page around its vertical axis when the user
 * drags outward past the first or last page. onPageScrolled records whether the pager rests on the
 * left edge, the right edge or in between. onInterceptTouchEvent uses that state to claim outward
 * drags at an edge, and onTouchEvent turns the drag distance into a Y rotation of the current
 * fragment's root view, easing it back to zero on release. Both touch methods share downX as the
 * drag origin, and getCurrentView works only with the four accepted fragment adapters.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.security.InvalidParameterException;

/**
 * 支持边缘滑动时旋转界面的ViewPager.
 */
public class EdgeRotatableFragmentViewPager extends ViewPager {

    // 当前Pager滚动位置的状态.
    private PageEdge edgeState;
    // 记录下当前TouchEvent的DOWN事件的X/Y坐标.
    private float downX;
    private float downY;
    // 最小响应的滑动距离.
    private int touchSlop;

    public EdgeRotatableFragmentViewPager(Context context) {
        super(context);
        // Both constructors read the scaled touch slop, so drag thresholds are in pixels for this
        // display.
        setupTouchSlop(context);
    }

    public EdgeRotatableFragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchSlop(context);
    }

    /**
     * 要求必须FragmentPagerAdapter或FragmentStatePagerAdapter。
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Only the four fragment adapter types pass, because getCurrentView reaches the page view
        // through a fragment. Any other adapter, including null, fails instanceof and throws the
        // unchecked InvalidParameterException.
        if(adapter instanceof android.support.v4.app.FragmentPagerAdapter
                || adapter instanceof android.support.v13.app.FragmentPagerAdapter
                || adapter instanceof android.support.v4.app.FragmentStatePagerAdapter
                || adapter instanceof android.support.v13.app.FragmentStatePagerAdapter) {
            super.setAdapter(adapter);
        } else {
            throw new InvalidParameterException(
                    adapter + " must be a FragmentPagerAdapter or FragmentStatePagerAdapter.");
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    /**
     * 监听滚动位置变化.
     */
    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An edge counts only when the offset is exactly zero pixels, so during any partial scroll
        // the state is MIDDLE, even on the first or last page. Before the first call edgeState is
        // null, which matches none of the touch checks, so events fall through to the superclass.
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // 到达了边界
        if(position == 0 && positionOffsetPixels == 0){
            // 已处于第一个页面，不允许向右滑动.
            edgeState = PageEdge.LEFT_EDGE;
        }else if(getAdapter().getCount() - 1 == position && positionOffsetPixels ==0){
            // 已处于最后一个页面，不允许向左滑动.
            edgeState = PageEdge.RIGHT_EDGE;
        }else{
            // 在中间页面的范围内滚动.
            edgeState = PageEdge.MIDDLE;
        }
    }

    /**
     * 处于边界时，拦截向边界外滑动的TouchEvent，交给onTouchEvent处理旋转。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 如果不是处于边界状态，则交给系统处理滑动事件.
        if(PageEdge.MIDDLE == getCurrentState()){
            return super.onInterceptTouchEvent(event);
        }
        // 已处于边界的滑动过程中.
        boolean intercept = true;
        // downX and downY are recorded here only while not in MIDDLE; onTouchEvent also moves
        // downX along while in MIDDLE. onTouchEvent measures its drag from downX.
        switch (android.support.v4.view.MotionEventCompat.getActionMasked(event)){
            case MotionEvent.ACTION_DOWN:
                // 记录DOWN的坐标.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 复位，以便判断滑动动作.
                downX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // 向边界外滑动时拦截事件.
                PageEdge currentState = getCurrentState();
                // Positive moveDeltaX means the finger moved right. The vertical distance is taken
                // as absolute, so movement up or down counts against a horizontal claim.
                float moveDeltaX = event.getX() - downX;
                float moveDeltaY = Math.abs(event.getY() - downY);
                // Example with touchSlop 16 at the left edge: down at (100, 200) and move to (130,
                // 210) gives moveDeltaX 30, which is above 16 and above 10, so the gesture is
                // claimed. At the right edge the sign is flipped, so only leftward drags qualify.
                if((PageEdge.LEFT_EDGE == currentState
                        && moveDeltaX > touchSlop
                        && moveDeltaX > moveDeltaY)   // 左侧边界向右滑动
                        || (PageEdge.RIGHT_EDGE == currentState
                        && -moveDeltaX > touchSlop
                        && -moveDeltaX > moveDeltaY)){   // 右侧边界向左滑动
                    // Returning true routes the rest of the gesture to onTouchEvent, where the
                    // rotation is applied.
                    return intercept;
                }
                break;
            default:
                break;
        }
        // Other actions, and drags that do not qualify, still go through ViewPager's own
        // interception.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 到达边界的滑动过程中，旋转当前页面，达到旋转滚动的效果。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // handled becomes true only when a rotation is applied, which keeps ViewPager from also
        // processing that move.
        boolean handled = false;
        switch (android.support.v4.view.MotionEventCompat.getActionMasked(event)){
            case MotionEvent.ACTION_MOVE:
                // 计算移动的的距离, 小于一定的距离，就不进行移动，不能太敏感.
                float deltaX = event.getX() - downX - touchSlop;
                // 左侧边界时，向右拖动则旋转当前页面.
                PageEdge currentState = getCurrentState();
                if(PageEdge.LEFT_EDGE == currentState && deltaX >= 0){
                    // Because touchSlop is subtracted above, rotation starts only after the slop.
                    // With touchSlop 16, downX 100 and x 516, deltaX is 400 and the angle is 2
                    // degrees; the 4-degree cap is reached at deltaX 800.
                    float rotateY = Math.min(deltaX * 0.005f, 4.f);
                    View currentView = getCurrentView();
                    if(null != currentView){
                        currentView.setRotationY(rotateY);
                        handled = true;
                    }
                    break;
                }
                // 右侧边界时，向左拖动则旋转当前页面.
                if(PageEdge.RIGHT_EDGE == currentState && deltaX <= 0){
                    // This mirrors the left case: deltaX is zero or negative, so the angle runs
                    // from 0 down to -4 degrees.
                    float rotateY = Math.max(deltaX * 0.005f, -4.f);
                    View currentView = getCurrentView();
                    if(null != currentView){
                        currentView.setRotationY(rotateY);
                        handled = true;
                    }
                    break;
                }
                // 非边界状态，不能移动View，直接交给系统处理即可.
                // 同时更新起点，到达边界后从此处开始计算拖动距离.
                if(PageEdge.MIDDLE == currentState){
                    // While scrolling between pages the origin follows the finger, so once the
                    // pager settles on an edge the tilt is measured from the last point seen
                    // before that.
                    downX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 复位.
                View currentView = getCurrentView();
                // The view is animated back to zero over 200 ms only when it is actually tilted.
                // Resetting downX to 0 leaves the next gesture to set a fresh origin.
                if(null != currentView && 0 != currentView.getRotationY()){
                    currentView.animate().rotationY(0).setDuration(200);
                }
                downX = 0;
                break;
        }
        // 默认交给系统处理.
        return handled ? true : super.onTouchEvent(event);
    }

    private void setupTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @return 当前选中的页面.
     */
    private View getCurrentView() {
        android.view.View view = null;
        // Each branch asks its adapter's instantiateItem for the fragment at getCurrentItem() and
        // takes that fragment's root view. getView() is null when the fragment has no view, which
        // is why callers check for null. An adapter outside the four types leaves view null.
        if(getAdapter() instanceof android.support.v4.app.FragmentPagerAdapter){
            Fragment fragment = (Fragment) ((android.support.v4.app.FragmentPagerAdapter) getAdapter()).instantiateItem(
                    EdgeRotatableFragmentViewPager.this, getCurrentItem());
            view = fragment.getView();
        }else if(getAdapter() instanceof android.support.v13.app.FragmentPagerAdapter){
            android.app.Fragment fragment = (android.app.Fragment) ((android.support.v13.app.FragmentPagerAdapter) getAdapter()).instantiateItem(
                    EdgeRotatableFragmentViewPager.this, getCurrentItem());
            view = fragment.getView();
        }else if(getAdapter() instanceof android.support.v4.app.FragmentStatePagerAdapter){
            Fragment fragment = (Fragment) ((android.support.v4.app.FragmentStatePagerAdapter) getAdapter()).instantiateItem(
                    EdgeRotatableFragmentViewPager.this, getCurrentItem());
            view = fragment.getView();
        }else if(getAdapter() instanceof android.support.v13.app.FragmentStatePagerAdapter){
            android.app.Fragment fragment = (android.app.Fragment) ((android.support.v13.app.FragmentStatePagerAdapter) getAdapter()).instantiateItem(
                    EdgeRotatableFragmentViewPager.this, getCurrentItem());
            view = fragment.getView();
        }
        return view;
    }

    /**
     * @return 当前位置的状态.
     */
    private PageEdge getCurrentState() {
        return edgeState;
    }
}
