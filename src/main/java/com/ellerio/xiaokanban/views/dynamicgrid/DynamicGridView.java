/*
 * The drag works on a bitmap snapshot of the lifted cell. dispatchDraw paints it over the
 * children, and each move event offsets its bounds while the real cell stays invisible. Every move
 * also updates the remove state, checks whether the snapshot's centre has crossed into a
 * neighbour, and scrolls at the top or bottom edge. A crossing moves the item in the adapter,
 * records the pair in a MoveHistory and hands the slide animation to a move action chosen by API
 * level. The package-visible fields are shared with the scroll listener, the click forwarder and
 * the animator listeners. The adapter must implement GridDataSource, because every move is cast to
 * it.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView whose items are reordered by dragging. startDrag(position) enters edit mode and lifts
 * the item; while it is dragged over another item the two change places (the adapter moves the
 * item and the drag listener is told). Dragged far enough to the right (the length given with the
 * edit-mode listener) the item is in the remove state; released there it is deleted, elsewhere it
 * drops into its new place. A cancelled drag puts the items back in their order from before it.
 */
public class DynamicGridView extends GridView {
    /**
     * Marks that no item is being dragged or no pointer is tracked; the adapter also returns -1
     * for positions out of range.
     */
    private static final int INVALID_ID = -1;
    /**
     * Milliseconds for the neighbours' slide animation.
     */
    private static final int MOVE_DURATION = 300;
    /**
     * In dp; init converts it to pixels.
     */
    private static final int SMOOTH_SCROLL_AMOUNT_AT_EDGE = 8;

    // Read and written by the animators and listeners of this package.
    boolean isAnimating;
    /**
     * refreshDragState disables touches while this flag or isAnimating is true.
     */
    boolean isDragAnimating;
    /**
     * Set by startDrag and cleared by exitEditMode. While it is true, a down event lifts the
     * touched item.
     */
    boolean isEditMode;
    /**
     * True from a successful lift until drop, removal or cancel; move handling runs only while it
     * is set.
     */
    boolean isDragStarted;
    /**
     * Set when the finger lifts while the grid is still scrolling; touchEventsEnded runs again
     * from onScrollEndIdle.
     */
    boolean isPendingScroll;
    int scrollState = GridScrollListener.SCROLL_STATE_IDLE;
    /**
     * Kept as a stable id rather than a position, because the dragged item's position changes with
     * every swap.
     */
    long mobileItemId = INVALID_ID;
    /**
     * Looked up again from the id in handleCellSwitch, because child views are reused for other
     * positions.
     */
    View mobileView;
    /**
     * Each swap re-bases downX and downY to the last event, so any shift the cell has already made
     * must live in these offsets or the snapshot would jump back to its original bounds. They are
     * reset to 0 at each lift.
     */
    int offsetX;
    int offsetY;
    /**
     * The caller's listener, held here because setOnItemClickListener is overridden; the real slot
     * holds the forwarder installed in init.
     */
    AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The snapshot drawn over the children; null when no drag is shown.
     */
    private BitmapDrawable hoverCell;
    /**
     * The original bounds moved by the pointer delta and the offsets.
     */
    private Rect hoverCellCurrentBounds;
    /**
     * The lifted cell's rectangle in grid coordinates at the moment of lifting.
     */
    private Rect hoverCellOriginalBounds;

    /**
     * The point deltas are measured from, moved to the latest event after each swap.
     */
    private int downX = -1;
    private int downY = -1;
    private int lastEventX = -1;
    private int lastEventY = -1;
    /**
     * Only this pointer's moves are followed; while it is INVALID_ID, move events are ignored.
     */
    private int activePointerId = INVALID_ID;
    /**
     * 8 dp in pixels. For a neighbour in the same row or column, the centre must pass the shared
     * edge by this much before they swap.
     */
    private int overlapIfSwitchStraightLine;
    private int smoothScrollAmountAtEdge;

    /**
     * Ids of the visible items other than the dragged one: the swap candidates.
     */
    private final List<Long> idList = new ArrayList<>();
    /**
     * Created fresh at each lift; it records every swap so a cancel can undo them.
     */
    private MoveHistory moveHistory;

    private OnEditModeListener editModeListener;
    /**
     * Rightward distance in pixels that puts the dragged item in the remove state.
     */
    private int dragLength;
    private boolean removeState;
    private OnDropListener dropListener;
    private OnItemDragListener dragListener;

    public DynamicGridView(Context context) {
        super(context);
        init(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calls super directly because the click setter is overridden here and only stores the
        // caller's listener; these internal listeners must take the real slots.
        super.setOnScrollListener(new GridScrollListener(this));
        super.setOnItemClickListener(new ItemClickForwarder(this));
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; at density 1.33, 8 dp is 10.64, which becomes 11
        // instead of 10.
        smoothScrollAmountAtEdge = (int) (SMOOTH_SCROLL_AMOUNT_AT_EDGE * density + 0.5f);
        overlapIfSwitchStraightLine = (int) (8 * density + 0.5f);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Does not call super, so the forwarder installed in init stays in place.
        this.onItemClickListener = listener;
    }

    /**
     * The listener is told when the dragged item enters or leaves the remove state (dragged at
     * least dragLength pixels to the right) and when it is released there.
     */
    public void setOnEditModeListener(OnEditModeListener listener, int dragLength) {
        this.editModeListener = listener;
        this.dragLength = dragLength;
    }

    public void setOnDropListener(OnDropListener listener) {
        this.dropListener = listener;
    }

    public void setOnDragListener(OnItemDragListener listener) {
        this.dragListener = listener;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    boolean isDragging() {
        return isDragStarted;
    }

    /**
     * Enters edit mode and lifts the item at position.
     */
    public void startDrag(int position) {
        isEditMode = true;
        // Stops parents from taking over the gesture, so the grid keeps receiving moves.
        requestDisallowInterceptTouchEvent(true);
        // With INVALID_POSITION only edit mode starts; the next down event lifts whichever item is
        // under the finger.
        if (position != INVALID_POSITION) {
            startDragAtPosition(position);
        }
    }

    /**
     * Leaves edit mode; a drag still under way ends where the item stands.
     */
    public void exitEditMode() {
        if (isDragStarted) {
            // The item ends in its current slot with no animation, and the recorded moves are
            // kept, not undone.
            reset(getViewForId(mobileItemId));
            isDragStarted = false;
        }
        removeState = false;
        isEditMode = false;
        requestDisallowInterceptTouchEvent(false);
    }

    private void startDragAtPosition(int position) {
        offsetY = 0;
        offsetX = 0;
        // The child index is the position minus the first visible position; a position that is
        // off-screen gives null, and no drag starts.
        View selectedView = getChildAt(position - getFirstVisiblePosition());
        if (selectedView != null) {
            // The id is taken while the view still shows the item, before it is hidden.
            mobileItemId = getAdapter().getItemId(position);
            hoverCell = getAndAddHoverView(selectedView);
            // INVISIBLE keeps the cell's slot in the layout while the snapshot stands in for it.
            selectedView.setVisibility(View.INVISIBLE);
            mobileView = selectedView;
            isDragStarted = true;
            removeState = false;
            moveHistory = new MoveHistory();
            // Collects the swap candidates for the first move.
            updateNeighbourViews(mobileItemId);
            if (dragListener != null) {
                dragListener.onDragStarted(position);
            }
        }
    }

    private BitmapDrawable getAndAddHoverView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        int top = v.getTop();
        int left = v.getLeft();
        // Bitmap.createBitmap rejects zero width or height, so a view not yet measured still gets
        // a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // getLeft and getTop are relative to the grid, so the bounds share the coordinate space of
        // dispatchDraw's canvas.
        hoverCellOriginalBounds = new Rect(left, top, left + w, top + h);
        hoverCellCurrentBounds = new Rect(hoverCellOriginalBounds);
        drawable.setBounds(hoverCellCurrentBounds);
        return drawable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The snapshot is drawn after the children so that it stays on top.
        super.dispatchDraw(canvas);
        if (hoverCell != null) {
            hoverCell.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                activePointerId = event.getPointerId(0);
                // layoutChildren brings the children up to date before pointToPosition picks the
                // item under the finger.
                if (isEditMode && isEnabled() && !isDragStarted) {
                    layoutChildren();
                    // A down event on empty space gives INVALID_POSITION, so getChildAt gets a
                    // negative index, returns null, and nothing is lifted.
                    startDragAtPosition(pointToPosition(downX, downY));
                } else if (!isEnabled()) {
                    // A disabled grid, for example one that is still animating, does not take the
                    // gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_ID) {
                    break;
                }
                int pointerIndex = event.findPointerIndex(activePointerId);
                lastEventY = (int) event.getY(pointerIndex);
                lastEventX = (int) event.getX(pointerIndex);
                if (isDragStarted) {
                    int deltaY = lastEventY - downY;
                    int deltaX = lastEventX - downX;
                    // Example: original left 100, finger 40 px to the right of the down point,
                    // offsetX 0, so the snapshot's left edge becomes 140.
                    hoverCellCurrentBounds.offsetTo(hoverCellOriginalBounds.left + deltaX + offsetX,
                            hoverCellOriginalBounds.top + deltaY + offsetY);
                    hoverCell.setBounds(hoverCellCurrentBounds);
                    invalidate();
                    updateRemoveState();
                    handleCellSwitch();
                    onScrollEndDragging();
                    // Returns without calling super, so GridView neither scrolls nor treats the
                    // move as a click.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Captured first, because both branches below clear isDragStarted.
                boolean dragged = isDragStarted;
                if (dragged && removeState) {
                    removeMobileItem();
                } else {
                    touchEventsEnded();
                }
                // Called for every finished drag, including one that ended in a removal.
                if (dragged && dropListener != null) {
                    dropListener.onDropped();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchEventsCancelled();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Only the tracked pointer lifting ends the drag; other fingers are ignored.
                if (event.getPointerId(event.getActionIndex()) == activePointerId) {
                    touchEventsEnded();
                }
                break;
            default:
                break;
        }
        // Every case that did not return above is also handed to GridView's own handling.
        return super.onTouchEvent(event);
    }

    /**
     * The remove state follows how far the item has been dragged to the right.
     */
    private void updateRemoveState() {
        // Example: dragLength 200, original left 100, current left 310, so the item has moved 210
        // ≥ 200 and is in the remove state. Dragging to the left gives a negative distance and
        // never triggers it.
        boolean newState = hoverCellCurrentBounds.left - hoverCellOriginalBounds.left >= dragLength;
        if (newState != removeState) {
            removeState = newState;
            if (editModeListener != null) {
                // The position is INVALID_POSITION if the dragged item has been scrolled
                // off-screen.
                editModeListener.onEditModeToggled(newState, getPositionForId(mobileItemId));
            }
        }
    }

    private void removeMobileItem() {
        // Read before reset clears mobileItemId.
        int position = getPositionForId(mobileItemId);
        reset(getViewForId(mobileItemId));
        isDragStarted = false;
        activePointerId = INVALID_ID;
        removeState = false;
        if (editModeListener != null && position != INVALID_POSITION) {
            editModeListener.onItemDeleted(position);
        }
    }

    /**
     * Finds the neighbour that the snapshot's centre has crossed into and swaps the dragged item
     * with it.
     */
    private void handleCellSwitch() {
        final int deltaY = lastEventY - downY;
        final int deltaX = lastEventX - downX;
        // Despite their names, these hold the snapshot's current centre: the original centre plus
        // the offsets and the pointer delta.
        final int deltaYTotal = hoverCellOriginalBounds.centerY() + offsetY + deltaY;
        final int deltaXTotal = hoverCellOriginalBounds.centerX() + offsetX + deltaX;
        mobileView = getViewForId(mobileItemId);
        if (mobileView == null) {
            return;
        }
        View targetView = null;
        float vX = 0;
        float vY = 0;
        // Keeps the modulo and division below from using zero or a negative column count.
        int columnCount = Math.max(getNumColumns(), 1);
        int mobilePosition = getPositionForView(mobileView);
        // Example: with 3 columns, position 7 is column 1, row 2.
        int mobileColumn = mobilePosition % columnCount;
        int mobileRow = mobilePosition / columnCount;
        for (Long id : idList) {
            View view = getViewForId(id);
            if (view == null) {
                continue;
            }
            int position = getPositionForView(view);
            int column = position % columnCount;
            int row = position / columnCount;
            boolean above = row < mobileRow;
            boolean below = row > mobileRow;
            boolean left = column < mobileColumn;
            boolean right = column > mobileColumn;
            // A diagonal neighbour swaps once the centre is past both near edges. A neighbour in
            // the same row or column needs the extra overlap.
            if ((above && right && deltaYTotal < view.getBottom() && deltaXTotal > view.getLeft())
                    || (above && left && deltaYTotal < view.getBottom() && deltaXTotal < view.getRight())
                    || (below && right && deltaYTotal > view.getTop() && deltaXTotal > view.getLeft())
                    || (below && left && deltaYTotal > view.getTop() && deltaXTotal < view.getRight())
                    || (above && column == mobileColumn && deltaYTotal < view.getBottom() - overlapIfSwitchStraightLine)
                    || (below && column == mobileColumn && deltaYTotal > view.getTop() + overlapIfSwitchStraightLine)
                    || (right && row == mobileRow && deltaXTotal > view.getLeft() + overlapIfSwitchStraightLine)
                    || (left && row == mobileRow && deltaXTotal < view.getRight() - overlapIfSwitchStraightLine)) {
                float xDiff = Math.abs(view.getLeft() - mobileView.getLeft());
                float yDiff = Math.abs(view.getTop() - mobileView.getTop());
                // Keeps the candidate that is at least as far on both axes as the best so far; one
                // that is nearer on either axis is skipped.
                if (xDiff >= vX && yDiff >= vY) {
                    vX = xDiff;
                    vY = yDiff;
                    targetView = view;
                }
            }
        }
        if (targetView != null) {
            final int originalPosition = getPositionForView(mobileView);
            int targetPosition = getPositionForView(targetView);
            // The target has no position, so the candidates are rebuilt and this move makes no
            // swap.
            if (targetPosition == INVALID_POSITION) {
                updateNeighbourViews(mobileItemId);
                return;
            }
            // Moves the item in the adapter and tells the drag listener.
            moveItem(originalPosition, targetPosition);
            moveHistory.addPair(originalPosition, targetPosition);
            // Re-bases the down point so the next delta starts from this swap.
            downY = lastEventY;
            downX = lastEventX;
            MoveAction moveAction;
            // The move action is chosen by platform level: below Honeycomb, below Lollipop, or
            // Lollipop and later.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                moveAction = new OffsetAction(this, deltaY, deltaX);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                moveAction = new ItemSwapAction(this, deltaY, deltaX);
            } else {
                moveAction = new ScrollAdjustAction(this, deltaX, deltaY);
            }
            // Positions changed with the swap, so the candidates are rebuilt before the animation.
            updateNeighbourViews(mobileItemId);
            moveAction.applyMove(originalPosition, targetPosition);
        }
    }

    private void moveItem(int originalPosition, int targetPosition) {
        // The drag listener is told before the adapter's data changes.
        if (dragListener != null) {
            dragListener.onItemMoved(originalPosition, targetPosition);
        }
        ((GridDataSource) getAdapter()).moveItem(originalPosition, targetPosition);
    }

    private void touchEventsEnded() {
        final View view = getViewForId(mobileItemId);
        // With no visible view for the item, or no drag or pending scroll, this falls back to a
        // cancel, which undoes the swaps.
        if (view != null && (isDragStarted || isPendingScroll)) {
            isDragStarted = false;
            isPendingScroll = false;
            activePointerId = INVALID_ID;
            // The hover cell can only land once the auto scroll has stopped.
            if (scrollState != GridScrollListener.SCROLL_STATE_IDLE) {
                // isDragStarted is already false here. onScrollEndIdle calls this method again,
                // and the pending flag lets that call land the snapshot.
                isPendingScroll = true;
                return;
            }
            // The landing spot is the cell's current slot.
            hoverCellCurrentBounds.offsetTo(view.getLeft(), view.getTop());
            animateBounds(view);
        } else {
            touchEventsCancelled();
        }
    }

    /**
     * Ends the drag without a drop: the moves made during it are undone in reverse order.
     */
    private void touchEventsCancelled() {
        if (isDragStarted) {
            // Undone newest first: the moves (2,3) then (3,4) are reversed as (4,3) then (3,2).
            for (Pair<Integer, Integer> pair : moveHistory.getReversedPairs()) {
                moveItem(pair.second, pair.first);
            }
            reset(getViewForId(mobileItemId));
        }
        isDragStarted = false;
        isPendingScroll = false;
        removeState = false;
        activePointerId = INVALID_ID;
    }

    private void animateBounds(final View view) {
        TypeEvaluator<Rect> boundEvaluator = new TypeEvaluator<Rect>() {
            @Override
            public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
                // Each edge is interpolated on its own, so the rectangle slides and can change
                // size.
                return new Rect(interpolate(startValue.left, endValue.left, fraction),
                        interpolate(startValue.top, endValue.top, fraction),
                        interpolate(startValue.right, endValue.right, fraction),
                        interpolate(startValue.bottom, endValue.bottom, fraction));
            }

            private int interpolate(int start, int end, float fraction) {
                // Example: start 100, end 140, fraction 0.5 gives 120.
                return (int) (start + fraction * (end - start));
            }
        };
        // Given one value, ObjectAnimator reads the start from the drawable's bounds, which still
        // hold the last dragged position, and ends at the cell's slot.
        ObjectAnimator hoverViewAnimator = ObjectAnimator.ofObject(hoverCell, "bounds", boundEvaluator,
                hoverCellCurrentBounds);
        hoverViewAnimator.addUpdateListener(new InvalidateUpdateListener(this));
        hoverViewAnimator.addListener(new DragAnimationListener(this, view));
        hoverViewAnimator.start();
    }

    final void finishDragAnimation(View view) {
        reset(view);
    }

    private void reset(View view) {
        // Clears all drag state and shows the lifted cell again.
        idList.clear();
        mobileItemId = INVALID_ID;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        mobileView = null;
        hoverCell = null;
        // Every child is shown, because the hidden view may have been reused for another position
        // during the drag.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    final void refreshDragState() {
        // While disabled, onTouchEvent returns false on down.
        setEnabled(!isAnimating && !isDragAnimating);
    }

    /**
     * Auto scroll while the dragged item touches the top or the bottom edge.
     */
    final void onScrollEndDragging() {
        handleMobileCellScroll(hoverCellCurrentBounds);
    }

    final void onScrollEndIdle() {
        touchEventsEnded();
    }

    final void onPositionChanged() {
        handleCellSwitch();
    }

    private void handleMobileCellScroll(Rect r) {
        // The three compute values tell whether content lies above (offset > 0) or below (offset +
        // extent < range).
        int offset = computeVerticalScrollOffset();
        int height = getHeight();
        int extent = computeVerticalScrollExtent();
        int range = computeVerticalScrollRange();
        // Scrolls up while the snapshot's top is at or above the grid's top and content lies
        // above; scrolls down while its bottom reaches the grid's height and content lies below.
        // Each move event gives one step.
        if (r.top <= 0 && offset > 0) {
            smoothScrollBy(-smoothScrollAmountAtEdge, 0);
        } else if (r.top + r.height() >= height && (offset + extent) < range) {
            smoothScrollBy(smoothScrollAmountAtEdge, 0);
        }
    }

    /**
     * The visible items, other than the dragged one, that it can change places with.
     */
    final void updateNeighbourViews(long itemId) {
        idList.clear();
        int draggedPos = getPositionForId(itemId);
        // Only visible positions count, so items that are off-screen are never candidates.
        for (int pos = getFirstVisiblePosition(); pos <= getLastVisiblePosition(); pos++) {
            if (draggedPos != pos) {
                idList.add(getAdapter().getItemId(pos));
            }
        }
    }

    /**
     * Slides the items between the two positions into their new cells.
     */
    final void updateNeighbourViews(int oldPosition, int newPosition) {
        int columnCount = Math.max(getNumColumns(), 1);
        List<Animator> animators = new ArrayList<>();
        // Moving forward, the items from old up to new − 1 each moved back one slot; each slides
        // from its old cell to translation 0.
        if (newPosition > oldPosition) {
            for (int pos = oldPosition; pos < newPosition; pos++) {
                View view = getViewForId(getAdapter().getItemId(pos));
                if (view == null) {
                    continue;
                }
                // A slot in the last column took its item from the first column of the next row.
                // With 3 columns, slot 2 starts at x −2 × width and y +height.
                if ((pos + 1) % columnCount == 0) {
                    animators.add(createTranslationAnimations(view, -view.getWidth() * (columnCount - 1), 0,
                            view.getHeight(), 0));
                } else {
                    animators.add(createTranslationAnimations(view, view.getWidth(), 0, 0, 0));
                }
            }
        } else {
            // Moving backward, the items from old down to new + 1 each moved forward one slot.
            for (int pos = oldPosition; pos > newPosition; pos--) {
                View view = getViewForId(getAdapter().getItemId(pos));
                if (view == null) {
                    continue;
                }
                // A slot in the first column took its item from the last column of the row above,
                // so it starts (columns − 1) widths to the right and one height up.
                if (pos % columnCount == 0) {
                    animators.add(createTranslationAnimations(view, view.getWidth() * (columnCount - 1), 0,
                            -view.getHeight(), 0));
                } else {
                    animators.add(createTranslationAnimations(view, -view.getWidth(), 0, 0, 0));
                }
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(MOVE_DURATION);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimationFlagListener(this));
        set.start();
    }

    private AnimatorSet createTranslationAnimations(View view, float startX, float endX, float startY, float endY) {
        // Animates translation, not layout, so the view stays in its new cell and ends at offset
        // 0.
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(animX, animY);
        return animSetXY;
    }

    private int getPositionForId(long itemId) {
        // Only items shown on screen have a position here; otherwise the result is
        // INVALID_POSITION.
        View v = getViewForId(itemId);
        return v == null ? INVALID_POSITION : getPositionForView(v);
    }

    final View getViewForId(long itemId) {
        int firstVisiblePosition = getFirstVisiblePosition();
        ListAdapter adapter = getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            // Compares each child's adapter id with the wanted id and returns null if the item is
            // not on screen.
            if (adapter.getItemId(firstVisiblePosition + i) == itemId) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
