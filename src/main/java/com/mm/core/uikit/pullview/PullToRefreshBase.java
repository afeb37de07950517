/*
 * A vertical layout that holds a header, whose height follows the pull, above the refreshable
 * view, which takes the rest of the height by weight. onInterceptTouchEvent takes a downward move
 * past the slop when a pull is possible, and onTouchEvent then sets the header height to half the
 * finger's travel in pullTo, which switches between pull and release states by comparing that
 * height with the header's measured height. On release in the release state, startRefreshing keeps
 * the header open and calls the listener; otherwise reset closes it. Every state change goes
 * through setState, which tells the header.
 */
package com.mm.core.uikit.pullview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mm.core.AppResources;
import com.mm.core.uikit.pullview.internal.BaseLoadingLayout;
import com.mm.core.uikit.pullview.internal.GirlLoadingLayout;

/**
 * Wraps a scrolling view T with a header that is pulled down from its top. A pull released past
 * the header's own height refreshes: the header stays open, shows that it is refreshing and the
 * listener is told, until onRefreshComplete closes it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The header is told each of these states through onStateChanged.
     */
    static final int STATE_RESET = 0;
    static final int STATE_PULL_TO_REFRESH = 1;
    static final int STATE_RELEASE_TO_REFRESH = 2;
    static final int STATE_REFRESHING = 3;

    /**
     * The header opens by half the finger's way.
     */
    static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final BaseLoadingLayout headerLayout;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private int state = STATE_RESET;
    private OnRefreshListener<T> refreshListener;
    private boolean beingDragged;
    private float initialX, initialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The attributes are read for the header only and recycled as soon as it is built.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.PullToRefresh);
        headerLayout = new GirlLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, a);
        a.recycle();
        // Height 0 keeps the header closed until it is pulled.
        addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        refreshableView = createRefreshableView(context, attrs);
        // Weight 1 gives this view the remaining height, so it shrinks as the header opens.
        addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view shows its very top, so that a pull down opens the header.
     */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final BaseLoadingLayout getLoadingLayoutProxy() {
        return headerLayout;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    public final boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public final void onRefreshComplete() {
        // Does nothing unless refreshing, so a call after a reset has no effect.
        if (state == STATE_REFRESHING) {
            reset();
        }
    }

    private boolean canPull() {
        // Pulls work only in PULL_FROM_START mode, and never during a refresh.
        return mode == Mode.PULL_FROM_START && state != STATE_REFRESHING && isReadyForPullStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // The move must go down past the slop and further down than sideways.
                if (!beingDragged && canPull() && dy > touchSlop && dy > Math.abs(event.getX() - initialX)) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent instead of the children.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch: the pull is followed from here on.
                initialX = event.getX();
                initialY = event.getY();
                beingDragged = false;
                // Claims the gesture only when a pull is possible, so the later moves come here.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (!beingDragged && canPull() && dy > touchSlop && dy > Math.abs(event.getX() - initialX)) {
                    beingDragged = true;
                }
                if (beingDragged) {
                    // For example a finger 150 pixels down opens the header by 75; a finger moved
                    // back above its start gives 0.
                    pullTo(Math.max(0, Math.round(dy / FRICTION)));
                }
                return beingDragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                // A cancel closes the header even when it was past the refresh height.
                if (state == STATE_RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefreshing();
                } else {
                    reset();
                }
                return true;
        }
        return beingDragged;
    }

    /**
     * The height at which a release refreshes: the header's full height.
     */
    private int getRefreshSize() {
        // Measured with an unbounded height each time to get the header's natural height; at least
        // 1, so pullTo never divides by zero.
        headerLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return Math.max(1, headerLayout.getMeasuredHeight());
    }

    private void pullTo(int distance) {
        int size = getRefreshSize();
        headerLayout.setHeight(distance);
        // The fraction may go above 1; for example 75 of 150 gives 0.5.
        headerLayout.onPullMove(distance / (float) size);
        // With a size of 150, a distance of 149 stays in the pull state and 150 reaches release.
        int newState = distance >= size ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH;
        if (newState != state) {
            // The header gets onReleaseToRefresh when the pull crosses the size and onPullCancel
            // when it drops back below; going from reset into the pull state only changes the
            // state.
            if (newState == STATE_RELEASE_TO_REFRESH) {
                headerLayout.onReleaseToRefresh();
            } else if (state == STATE_RELEASE_TO_REFRESH) {
                headerLayout.onPullCancel();
            }
            setState(newState);
        }
    }

    private void startRefreshing() {
        // The header is held at its full height while refreshing.
        headerLayout.setHeight(getRefreshSize());
        headerLayout.onRefreshing();
        setState(STATE_REFRESHING);
        if (refreshListener != null) {
            // Called after the state is set, so isRefreshing is true inside the listener and
            // onRefreshComplete called from it closes the header at once.
            refreshListener.onRefresh(this);
        }
    }

    private void reset() {
        headerLayout.setHeight(0);
        headerLayout.onReset();
        setState(STATE_RESET);
    }

    private void setState(int state) {
        this.state = state;
        headerLayout.onStateChanged(state);
    }
}
