/*
 * Lets a list be dragged past its first or last item, moving its own scroll position by half of
 * the extra finger travel, and animates it back after release. dispatchTouchEvent tracks the
 * active pointer and the total drag. onTouchEvent turns that drag into top or bottom overscroll
 * offsets. springRunnable, posted every 10 ms, then shrinks the offset in SpringScroller steps.
 * When a released pull passes a pane's threshold and a listener is set, the list enters a pull
 * state, tells the listener and holds at the threshold until cancelSpring lets it return to zero.
 */
package com.mm.core.uikit.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mm.core.AppResources;
import com.mm.core.foundation.ScreenUtils;
import com.mm.core.uikit.hlistview.widget.WrappedListAdapter;

/**
 * List view that springs back when pulled beyond its top or bottom.
 */
public class UISpringListView extends ListView {

	/**
	 * Called from springRunnable at most once per spring, after release, when the top or bottom
	 * offset passes that pane's threshold; pulled is the offset at that moment.
	 */
	public interface ListPullListener {
		/**
		 * notify that user is trying to pull the top of list.
		 */
		void onTopPull(ListView listView, int pulled);

		/**
		 * notify that user is trying to pull the bottom of list.
		 */
		void onBottomPull(ListView listView, int pulled);
	}

	/**
	 * Supplies what a spring header or footer shows: SpringPane measures getView, uses
	 * getContentHeight as the trigger threshold and forwards each offset change to onScroll.
	 */
	public static interface SpringCallback {

		/**
		 * Layout for the view to display in header.
		 */
		View getView();

		/**
		 * Pull distance that triggers the spring operation. If this method
		 * returns <= 0, a default distance is used.
		 */
		int getContentHeight();

		/**
		 * The pull offset has changed.
		 */
		void onScroll(int offset, boolean triggered);

	}

	/**
	 * Counts the offset of one spring-back down towards floor; each advance returns the pixels to
	 * move this frame, which springRunnable subtracts from its own offset.
	 */
	private class SpringScroller {
		private int maxDistance = 0;
		private int floor = 0;

		private int remaining = 0;

		public int advance() {
			if (!isRunning())
				return 0;

			int moved = computeStep();

			// Clamps the last step so remaining lands exactly on floor: with remaining 8 and floor
			// 0, a step of 5 leaves 3, then the next step of 5 is cut to 3 and remaining becomes
			// 0.
			if (remaining - moved < floor) {
				moved = remaining - floor;
				remaining = floor;
			} else
				remaining = remaining - moved;
			return moved;
		}

		/**
		 * A step is the absolute value (sqrt of a square) of a fraction of what remains: 2/13 of
		 * (remaining - 10), at least 10, while above a positive floor; otherwise 2/7 of (remaining
		 * - 5), at least 5. With floor 0 and remaining 300, (295 * 2 / 7) = 84.3 gives 84 px.
		 */
		private int computeStep() {
			if (floor > 0 && remaining > floor) {
				if (remaining <= 10)
					return 10;
				double f = Math.sqrt(Math.pow((remaining - 10) * 2.0 / 13.0, 2));
				if (f < 10)
					return 10;
				return (int) f;
			} else if (remaining > 5) {
				double f = Math.sqrt(Math.pow((remaining - 5) * 2.0 / 7.0, 2));
				if (f < 5)
					return 5;
				return (int) f;
			}

			return 5;
		}

		public void reset() {
			maxDistance = 0;
			floor = 0;
			remaining = 0;
		}

		/**
		 * Leaves floor as it is; reset on ACTION_DOWN and stop clear it.
		 */
		public void start(int distance) {
			maxDistance = distance;
			remaining = maxDistance;
		}

		/**
		 * False before start, after reset, and once remaining reaches floor, which is how a held
		 * pull ends the frames without clearing the offsets.
		 */
		public boolean isRunning() {
			return maxDistance > 0 && remaining > floor;
		}

		/**
		 * Clearing floor lets a scroller held at the threshold run on to zero.
		 */
		public void stop() {
			floor = 0;
		}

		/**
		 * Ignores zero, negative or larger-than-start floors, so the floor always lies within the
		 * started distance.
		 */
		public void setFloor(int floor) {
			if (floor > 0 && floor <= maxDistance)
				this.floor = floor;
		}
	}

	private static class SpringPane {
		/**
		 * Used as threshold when content reports no height, and tripled as container height when
		 * content measures to 0.
		 */
		public static final int DEFAULT_HEIGHT = ScreenUtils.dp2px(80.0F);

		public View view;
		public LinearLayout container;

		/**
		 * distance in screen pixel. When list offset exceeds threshold, start
		 * to triggered in current spring operation.
		 */
		public int threshold = Integer.MAX_VALUE;

		public SpringCallback content;

		public SpringPane(View view) {
			this.view = view;
			container = (LinearLayout) view
					.findViewById(AppResources.IdRes2.ssn_view_container);
		}

		public void setContent(SpringCallback content) {
			this.content = content;

			container.removeAllViews();
			if (content != null) {
				// add content view
				View contentView = content.getView();
				// UNSPECIFIED specs give the content's natural height, so the container fits the
				// whole view; a zero result falls back to 3 × 80 dp.
				contentView.measure(
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int height = contentView.getMeasuredHeight();
				if (height <= 0) {
					height = 3 * DEFAULT_HEIGHT;
				}

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, height);
				container.addView(content.getView(), layoutParams);

				// update state
				int h = content.getContentHeight();
				if (h > 0)
					threshold = h;
				else
					threshold = DEFAULT_HEIGHT;
			} else {
				// Integer.MAX_VALUE keeps the threshold comparison in springRunnable from ever
				// triggering without content.
				threshold = Integer.MAX_VALUE;
			}

			// Offset 0 puts new content in its resting state.
			onOffsetChanged(0, false);
		}

		public void onOffsetChanged(int offset, boolean triggered) {
			if (content != null)
				content.onScroll(offset, triggered);
		}
	}

	private boolean enableTopSpring;
	private boolean enableBottomSpring;
	/**
	 * ST_MAX, set by cancelSpring, is neither idle nor a pull, so the running spring neither
	 * notifies the listener nor lets touches through until it ends.
	 */
	private final int ST_IDLE = 0;
	private final int ST_TOP_PULL = 1;
	private final int ST_BOTTOM_PULL = 2;
	private final int ST_MAX = Integer.MAX_VALUE;

	private int springState;
	private int activePointerId;

	private ListPullListener listener;

	private SpringPane topPane;
	private SpringPane bottomPane;

	public UISpringListView(Context context) {
		super(context);
		initView(context);
	}

	public UISpringListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public UISpringListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setListener(ListPullListener listener) {
		this.listener = listener;
	}

	public void setEnableTopSpring(boolean enabled) {
		enableTopSpring = enabled;
	}

	/**
	 * Exceptions from normal layout are printed and swallowed; for a WrappedListAdapter, its
	 * wrapped adapter, cast to BaseAdapter, is told its data changed.
	 */
	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (Exception e) {
			e.printStackTrace();

			ListAdapter adapter = getAdapter();
			if (adapter != null) {
				if (adapter instanceof WrappedListAdapter) {
					ListAdapter internalAdapter = ((WrappedListAdapter) adapter)
							.getWrappedAdapter();
					((BaseAdapter) internalAdapter).notifyDataSetChanged();
				}
			}
		}
	}

	public void setEnableBottomSpring(boolean enabled) {
		enableBottomSpring = enabled;
	}

	public void setSpringHeader(SpringCallback callback) {
		topPane.setContent(callback);
	}

	public boolean hasSpringHeader() {
		return topPane.content != null;
	}

	public void setSpringFooter(SpringCallback callback) {
		bottomPane.setContent(callback);
	}

	/**
	 * Acts only during a pull or spring; clearing the floor lets a held spring run to zero, and
	 * the posted runnable returns springState to idle when the offset hits 0.
	 */
	public void cancelSpring() {
		if (springState != ST_IDLE) {
			// make next spring operation be canceled
			springState = ST_MAX;

			scroller.stop();
			scheduleSpring();
		}
	}

	/**
	 * Notifies only one pane: the header while the first item is visible, else the footer while
	 * the last is; triggered is true only while that side's pull state is active.
	 */
	private void dispatchOffsets(int top, int bottom) {
		if (topPane != null && getFirstVisiblePosition() == 0) {
			topPane.onOffsetChanged(top, springState == ST_TOP_PULL);
		} else if (bottomPane != null
				&& getLastVisiblePosition() + 1 == getCount()) {
			bottomPane.onOffsetChanged(bottom, springState == ST_BOTTOM_PULL);
		}
	}

	private void initView(Context context) {
		setClipChildren(false);

		// header
		View headView = inflate(getContext(),
				AppResources.LayoutRes2.ssn_spring_top_layout, null);
		topPane = new SpringPane(headView);
		this.addHeaderView(topPane.view);

		// footer
		View footView = inflate(getContext(),
				AppResources.LayoutRes2.ssn_spring_bottom_layout, null);
		bottomPane = new SpringPane(footView);
		this.addFooterView(bottomPane.view);

		// collapse the header container
		if (Build.VERSION.SDK_INT >= 19) {
			// On API 19 and above the header container's layout height is set to 0.
			topPane.container.getLayoutParams().height = 0;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Footer visibility depends on list size and scroll, so both changes recompute it.
		this.updateFooterVisibility();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		this.updateFooterVisibility();
	}

	// show the footer content only when the footer reaches the list bottom
	private void updateFooterVisibility() {
		int listHeight = getHeight();
		int footHeight = bottomPane.view.getBottom();
		// 5 px slack: with a list height of 1000, a footer bottom of 996 gives 1001, which is not
		// below 1000, so the content shows; at 990 it stays hidden.
		footHeight += 5;

		ListAdapter adapter = getAdapter();
		// An adapter with two or fewer entries always hides the content.
		if (adapter == null || adapter.getCount() > 2) {
			if (footHeight < listHeight)
				bottomPane.container.setVisibility(View.INVISIBLE);
			else
				bottomPane.container.setVisibility(View.VISIBLE);
		} else
			bottomPane.container.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a pull state is active or frames are running, every event is taken from the
		// children so only the list handles the gesture.
		if (springState == ST_IDLE) {
			if (animating)
				return true;
			return super.onInterceptTouchEvent(ev);
		} else {
			return true;
		}
	}

	/**
	 * moveDistance is the drag since ACTION_DOWN, positive when the finger moves down; moveBase is
	 * the part carried over from earlier pointers; the start offsets hold the drag at which the
	 * first or last item became visible, or -1 before that.
	 */
	private int moveDistance = 0;
	private int moveBase = 0;
	private int topStartOffset = -1;
	private int bottomStartOffset = -1;
	/**
	 * Kept between gestures: set on release and shrunk by springRunnable.
	 */
	private int topOffset = 0;
	private int bottomOffset = 0;
	private float lastTouchY = 0;
	private boolean animating = false;
	private SpringScroller scroller = new SpringScroller();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// event
		int pointerIndex;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// recordStartOffsets with moveDistance 0 gives a start offset of 0 for an edge already
			// visible.
			scroller.reset();
			topStartOffset = -1;
			bottomStartOffset = -1;
			moveDistance = 0;
			moveBase = 0;
			activePointerId = ev.getPointerId(0);
			lastTouchY = ev.getY();
			recordStartOffsets();
			break;

		case MotionEvent.ACTION_POINTER_DOWN: {
			// Folding the drag into moveBase and measuring from the new pointer keeps the drag
			// continuous: after 50 px with one finger, a second finger put down at y 400 and moved
			// to 420 gives moveDistance 70.
			moveBase = moveDistance;
			pointerIndex = ev.getActionIndex();
			activePointerId = ev.getPointerId(pointerIndex);
			lastTouchY = ev.getY(pointerIndex);
			break;
		}

		case MotionEvent.ACTION_POINTER_UP: {
			moveBase = moveDistance;
			pointerIndex = ev.getActionIndex();
			// A pointer went up. Choose another pointer that stays down as
			// the active one.
			for (int i = ev.getPointerCount() - 1; i >= 0; i--) {
				if (i != pointerIndex) {
					activePointerId = ev.getPointerId(i);
					lastTouchY = ev.getY(i);
					break;
				}
			}
			break;
		}

		default:

			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// touches starting at an edge go straight to the list
		if (ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getEdgeFlags() != 0) {
			return super.onTouchEvent(ev);
		}

		int pointerIndex;

		// getAction is not masked, so pointer down and up actions fall to the default branch.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:

			pointerIndex = ev.findPointerIndex(activePointerId);
			float y = ev.getY(pointerIndex);

			float dy = y - lastTouchY;
			moveDistance = (int) (dy) + moveBase;
			recordStartOffsets();

			// bos holds the top overscroll and tos the bottom one; a positive value moves the
			// list's own scroll, reaches the panes, and is consumed so ListView does not scroll
			// its items.
			int bos = getCurrentTopInScreenOffset();
			int tos = getCurrentBottomInScreenOffset();
			if (bos > 0 || tos > 0) {
				if (bos > 0)
					scrollTopOffset(bos);
				else
					scrollBottomOffset(tos);
				dispatchOffsets(bos, tos);
				return true;
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			// Stores the offset at release for startScrollback and springRunnable to animate from.
			topOffset = getCurrentTopInScreenOffset();
			bottomOffset = getCurrentBottomInScreenOffset();
			if (startScrollback()) {
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			topOffset = getCurrentTopInScreenOffset();
			bottomOffset = getCurrentBottomInScreenOffset();
			if (startScrollback()) {
				return true;
			}
			break;
		default:
			// For other actions, such as ACTION_DOWN without edge flags, the event is consumed
			// while an offset is left from a held or unfinished spring.
			tos = getCurrentTopInScreenOffset();
			bos = getCurrentBottomInScreenOffset();
			if (tos > 0)
				return true;
			if (bos > 0)
				return true;
			break;
		}

		return super.onTouchEvent(ev);
	}

	private void scrollBottomOffset(int bos) {
		this.scrollTo(0, bos);
	}

	private void scrollTopOffset(int tos) {
		this.scrollTo(0, -tos);
	}

	/**
	 * Bottom offset wins when both are positive; returning false passes the release to ListView.
	 */
	private boolean startScrollback() {
		if (bottomOffset > 0) {
			scroller.start(bottomOffset);
		} else if (topOffset > 0) {
			scroller.start(topOffset);
		} else {
			return false;
		}

		scheduleSpring();
		return true;
	}

	private final Runnable springRunnable = new Runnable() {
		@Override
		public void run() {
			animating = true;

			if (!scroller.isRunning()) {
				animating = false;
				return;
			}

			int offset;
			if (bottomOffset > 0) {
				offset = bottomOffset;
			} else if (topOffset > 0) {
				offset = topOffset;
			} else {
				return;
			}

			// The first frame with an idle state and an offset past a threshold switches to the
			// pull state and sets the floor there. With threshold 160 and a release at 200,
			// onTopPull gets 200, then steps of 29 and 11 bring the list to 160, where it stays.
			if (listener != null && springState == ST_IDLE) {
				try {
					if (topOffset > topPane.threshold) {
						springState = ST_TOP_PULL;

						scroller.setFloor(topPane.threshold);

						listener.onTopPull(UISpringListView.this, offset);
					} else if (bottomOffset > bottomPane.threshold) {
						springState = ST_BOTTOM_PULL;

						scroller.setFloor(bottomPane.threshold);

						listener.onBottomPull(UISpringListView.this, offset);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			int back = scroller.advance();
			offset -= back;
			// Never moves past the resting position.
			if (offset < 0)
				offset = 0;

			if (topOffset > 0) {
				topOffset = offset;
				UISpringListView.this.scrollTo(0, -offset);
			} else if (bottomOffset > 0) {
				bottomOffset = offset;
				UISpringListView.this.scrollTo(0, offset);
			}

			dispatchOffsets(topOffset, bottomOffset);

			if (offset != 0) {
				// Removing before posting keeps only one frame pending even when scheduleSpring
				// posted another.
				UISpringListView.this.removeCallbacks(springRunnable);
				UISpringListView.this.postDelayed(springRunnable, 10);
			} else {
				springState = ST_IDLE;
				animating = false;
			}
		}
	};

	private void scheduleSpring() {
		UISpringListView.this.post(springRunnable);
	}

	/**
	 * Each start offset is set once per gesture, when its edge item is first visible; only drag
	 * beyond it counts as a pull.
	 */
	private void recordStartOffsets() {
		if (topStartOffset < 0 && this.getFirstVisiblePosition() == 0) {
			topStartOffset = getAbsTouchMoveDistance();
		}

		if (bottomStartOffset < 0 && getLastVisiblePosition() + 1 == getCount())
			bottomStartOffset = getAbsTouchMoveDistance();
	}

	/**
	 * Doubled units halved at the end make the list move half the finger distance. Moving down
	 * with topStartOffset 30 and a drag of 150 gives (150 - 30) / 2 = 60; with a held topOffset of
	 * 160, the same drag gives (320 + 150) / 2 = 235. Results of 0 or less become 0.
	 */
	private int getCurrentTopInScreenOffset() {
		int ret = topOffset * 2;
		if (getSlidingTrend() == 2) {
			// moving down
			if (topOffset > 0) {
				ret = topOffset * 2 + getAbsTouchMoveDistance();
			} else {
				if (topStartOffset >= 0) {
					ret = getAbsTouchMoveDistance() - topStartOffset;
				}
			}
		} else if (getSlidingTrend() == 1) {
			if (topOffset > 0) {
				ret = topOffset * 2 - getAbsTouchMoveDistance();
			}
		}
		if (ret > 0)
			return ret / 2;
		return 0;
	}

	/**
	 * Same as the top case with directions swapped: upward drag beyond bottomStartOffset pulls the
	 * bottom, and downward drag shrinks an existing bottomOffset.
	 */
	private int getCurrentBottomInScreenOffset() {
		int ret = bottomOffset * 2;
		if (getSlidingTrend() == 2) {
			// moving down
			if (bottomOffset > 0) {
				ret = bottomOffset * 2 - getAbsTouchMoveDistance();
			}
		} else if (getSlidingTrend() == 1) {
			// moving up
			if (bottomOffset > 0) {
				ret = bottomOffset * 2 + getAbsTouchMoveDistance();
			} else {
				if (bottomStartOffset >= 0) {
					ret = getAbsTouchMoveDistance() - bottomStartOffset;
				}
			}
		}
		if (ret > 0)
			return ret / 2;
		return 0;
	}

	/**
	 * 获取滑动的方向<br>
	 * 
	 * @return 2 - 手指向下移动; 1 - 手指向上移动; 0 - 保持不动
	 */
	private int getSlidingTrend() {
		if (this.moveDistance > 0) {
			// 手指向下移动
			return 2;
		} else if (this.moveDistance < 0) {
			// 手指向上移动
			return 1;
		} else {
			return 0;
		}
	}

	private int getAbsTouchMoveDistance() {
		return Math.abs(moveDistance);
	}
}
