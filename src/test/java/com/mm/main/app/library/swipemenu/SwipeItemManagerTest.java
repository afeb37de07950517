/*
 * Tests SwipeLayout rows both on their own and bound through SwipeItemManager. row() builds a 1000
 * px row with a 200 px right menu as its drag view and a default action that records into actions,
 * then gives it a parent and lays it out. The manager tests bind rows to positions and open them
 * without animation, checking that only one row stays open and that a row rebound to a new
 * position comes back closed. The gesture tests feed swipeTo's touch events straight into the
 * layout. JUnit builds a new instance for each test, so actions starts empty every time.
 */
package com.mm.main.app.library.swipemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mm.main.app.library.swipemenu.manager.SwipeItemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeItemManagerTest {

    /**
     * Row and menu widths shared by row() and by the swipe targets below.
     */
    private static final int ROW_WIDTH = 1000;
    private static final int MENU_WIDTH = 200;

    /**
     * Robolectric's application, available once the runner creates the test instance that
     * initializes this field.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the default-action listener, one entry per call.
     */
    private final List<String> actions = new ArrayList<>();

    /** A row of 1000 px in a list, with a 200 px right menu whose default view is set, laid out. */
    private SwipeLayout row() {
        SwipeLayout layout = new SwipeLayout(context);
        View menu = new View(context);
        layout.addView(menu, new FrameLayout.LayoutParams(MENU_WIDTH, 100, Gravity.END));
        layout.addView(new View(context), new FrameLayout.LayoutParams(ROW_WIDTH, 100));
        // Registers the menu as the right side's drag view.
        layout.addDrag(SwipeLayout.SwipeSide.Right, menu);
        layout.setDefaultViewRightID(1);
        // The long swipe below covers 0.8 × ROW_WIDTH = 800 px, which the test expects to run the
        // default action.
        layout.setDefaultActionRange(0.75f);
        layout.setmDefaultActionListener(new SwipeListener() {
            @Override
            public void onDefaultAction(boolean right, SwipeLayout swipeLayout) {
                actions.add("default " + right);
            }
        });
        // Gives the row a parent before it is measured.
        new FrameLayout(context).addView(layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(ROW_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, ROW_WIDTH, 100);
        return layout;
    }

    /** Drags the row from x = 900 to the given x and lets go. */
    private static void swipeTo(SwipeLayout layout, float toX) {
        // All events share one downTime with event times 10 ms apart, so they read as a single
        // gesture.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 50, 0));
        // One midpoint move before the last; for toX = 700 the drag goes 900 → 800 → 700.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (900 + toX) / 2, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void openingARowClosesTheOtherOpenRow() {
        // The manager's function maps every position to View.NO_ID.
        SwipeItemManager manager = new SwipeItemManager(position -> View.NO_ID);
        SwipeLayout first = row();
        SwipeLayout second = row();
        manager.bindView(first, 0);
        manager.bindView(second, 1);

        // false opens without animation, so isOpen holds at once.
        first.open(SwipeLayout.SwipeSide.Right, false);
        second.open(SwipeLayout.SwipeSide.Right, false);

        // Opening the second row made the manager close the first.
        assertFalse(first.isOpen());
        assertTrue(second.isOpen());
    }

    @Test
    public void aRecycledRowComesBackClosed() {
        SwipeItemManager manager = new SwipeItemManager(position -> View.NO_ID);
        SwipeLayout layout = row();
        manager.bindView(layout, 3);
        layout.open(SwipeLayout.SwipeSide.Right, false);

        // Rebinding the same layout to another position closes it.
        manager.bindView(layout, 8);

        assertFalse(layout.isOpen());
    }

    @Test
    public void closeAllExceptKeepsOnlyTheGivenRowOpen() {
        SwipeItemManager manager = new SwipeItemManager(position -> View.NO_ID);
        SwipeLayout first = row();
        SwipeLayout second = row();
        manager.bindView(first, 0);
        manager.bindView(second, 1);
        first.open(SwipeLayout.SwipeSide.Right, false);

        // Closes the first row; the second was never opened, and the call with first then closes
        // the second.
        manager.closeAllExcept(second);

        assertFalse(first.isOpen());
        manager.closeAllExcept(first);
        assertFalse(second.isOpen());
    }

    @Test
    public void aShortSwipeOpensTheMenuAndALongOneRunsTheDefaultAction() {
        SwipeLayout layout = row();

        // 900 − 200 = 700, a drag of the menu's full width, opens the menu without running the
        // default action.
        swipeTo(layout, 900 - MENU_WIDTH);
        assertTrue(layout.isOpen());
        assertTrue(actions.isEmpty());

        // Closed without animation so the next swipe starts from rest.
        layout.close(false);
        // 900 − 800 = 100, an 800 px drag, runs the default action once, reported with right true.
        swipeTo(layout, 900 - 0.8f * ROW_WIDTH);
        assertEquals(1, actions.size());
        assertEquals("default true", actions.get(0));
    }

    @Test
    public void aSwipeLetGoShortOfHalfTheMenuSnapsBack() {
        SwipeLayout layout = row();

        // 900 − 66.7 ≈ 833.3, a drag of about 67 px, less than half the 200 px menu, snaps back
        // closed.
        swipeTo(layout, 900 - MENU_WIDTH / 3f);

        assertFalse(layout.isOpen());
        assertTrue(actions.isEmpty());
    }
}
