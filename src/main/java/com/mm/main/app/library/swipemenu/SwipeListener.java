package com.mm.main.app.library.swipemenu;

/**
 * Callbacks of a {@link SwipeLayout}. {@code right} is true for the right-side menu (revealed by a
 * swipe to the left) and false for the left-side one.
 */
public abstract class SwipeListener {

    /** The user started dragging the row. */
    public void onSwipeStart(boolean right) {
    }

    /** The user let go of the row. */
    public void onSwipeEnd(boolean right) {
    }

    /** A menu came fully open. */
    public void onSwipeOpened(boolean right) {
    }

    /** The row went back to rest. */
    public void onSwipeClosed(boolean right) {
    }

    /**
     * The row was dragged past the default action range on a side that has a default view, and
     * released there: the side's default action is to be run.
     */
    public abstract void onDefaultAction(boolean right, SwipeLayout swipeLayout);
}
