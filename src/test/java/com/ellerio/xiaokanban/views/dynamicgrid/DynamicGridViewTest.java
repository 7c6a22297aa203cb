/*
 * Puts a one-column DynamicGridView of four 100-pixel rows, A to D, in a 400 by 400 frame and
 * drives it with synthetic touches. Every listener callback is logged as a string in events, so
 * each test asserts the exact callback order as well as the adapter's item order. dragFromRow
 * presses a row's centre, calls startDrag directly, and moves in ten steps, each followed by a
 * one-second idle of the main looper.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The category grid of the board settings: a long-pressed category is dragged to a new place, or
 * dragged out to the right and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicGridViewTest {
    /**
     * Row height in pixels; the frame is 4 * ROW tall, so all four rows are laid out at once.
     */
    private static final int ROW = 100;

    private DynamicGridView grid;
    private BaseDynamicGridAdapter adapter;
    private final List<String> events = new ArrayList<>();
    /**
     * Shared by every event of one gesture; dragFromRow sets it at the press.
     */
    private long downTime;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new DynamicGridView(activity);
        grid.setNumColumns(1);
        adapter = new BaseDynamicGridAdapter(activity, Arrays.asList("A", "B", "C", "D"), 1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
                view.setText((String) getItem(position));
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnDragListener(new OnItemDragListener() {
            @Override
            public void onDragStarted(int position) {
                events.add("start " + position);
            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                events.add("move " + fromPosition + ">" + toPosition);
            }
        });
        grid.setOnDropListener(new OnDropListener() {
            @Override
            public void onDropped() {
                events.add("drop");
            }
        });
        grid.setOnEditModeListener(new OnEditModeListener() {
            @Override
            public void onEditModeToggled(boolean newState, int position) {
                events.add("remove " + newState + " " + position);
            }

            @Override
            public void onItemDeleted(int position) {
                events.add("delete " + position);
            }
        }, 200);
        activity.setContentView(grid, new FrameLayout.LayoutParams(400, 4 * ROW));
        settle();
    }

    private void settle() {
        // Advances a second of looper time so that work the grid posts with a delay runs before
        // the next event.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
        settle();
    }

    /** Presses the item at row, long-presses it into a drag, and moves the finger by dx, dy. */
    private void dragFromRow(int row, int dx, int dy) {
        downTime = SystemClock.uptimeMillis();
        float x = 50;
        // The row's vertical centre, e.g. row 3 gives 3 * 100 + 50 = 350.
        float y = row * ROW + ROW / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The long press is not waited for: the drag starts directly at the row's position.
        grid.startDrag(row);
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            // Integer steps: for dy = 200 each step adds 20, reaching 200 at i = 10; for dx = 250
            // they go 25, 50 and so on up to 250.
            touch(MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
        }
    }

    private List<Object> order() {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    @Test
    public void draggedItemTakesItsNewPlaceAndDrops() {
        // A moves down two rows, one place for each row it crosses, which gives two move events
        // before the drop.
        dragFromRow(0, 0, 2 * ROW);
        touch(MotionEvent.ACTION_UP, 50, 2 * ROW + ROW / 2f);

        assertEquals(Arrays.<Object>asList("B", "C", "A", "D"), order());
        assertEquals(Arrays.asList("start 0", "move 0>1", "move 1>2", "drop"), events);
        // The grid stays in edit mode after the drop until exitEditMode is called.
        assertTrue(grid.isEditMode());
        grid.exitEditMode();
        assertFalse(grid.isEditMode());
    }

    @Test
    public void cancelledDragUndoesItsMovesInReverse() {
        dragFromRow(3, 0, -2 * ROW);
        // Moving D up two rows puts it at index 1 before any release.
        assertEquals(Arrays.<Object>asList("A", "D", "B", "C"), order());

        touch(MotionEvent.ACTION_CANCEL, 50, ROW + ROW / 2f);

        assertEquals(Arrays.<Object>asList("A", "B", "C", "D"), order());
        // The cancel replays the moves backwards, 1>2 then 2>3, so D is last again, and no drop is
        // reported.
        assertEquals(Arrays.asList("start 3", "move 3>2", "move 2>1", "move 1>2", "move 2>3"), events);
    }

    @Test
    public void itemDraggedFarRightIsDeletedWhereItStands() {
        dragFromRow(1, 250, 0);
        // Moving 250 px right in a 400 px wide grid reports the edit-mode callback with true and
        // the row before release.
        assertEquals(Arrays.asList("start 1", "remove true 1"), events);

        // The release then reports delete for the row, followed by drop.
        touch(MotionEvent.ACTION_UP, 300, ROW + ROW / 2f);

        assertEquals(Arrays.asList("start 1", "remove true 1", "delete 1", "drop"), events);
        // the grid leaves the removal itself to the listener
        assertEquals(4, adapter.getCount());
    }
}
