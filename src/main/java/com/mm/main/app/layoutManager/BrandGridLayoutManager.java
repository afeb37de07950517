/*
 * Grid layout manager whose smooth scrolling runs at a fixed speed per pixel, scaled by screen
 * density; the three constructors only pass their arguments on to GridLayoutManager.
 */
package com.mm.main.app.layoutManager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class BrandGridLayoutManager extends GridLayoutManager {

	public BrandGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public BrandGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public BrandGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
		// The scroller takes its direction from this layout manager's
		// computeScrollVectorForPosition, so it follows the grid's orientation and reverse
		// setting.
		LinearSmoothScroller smoothScroller =
				new LinearSmoothScroller(recyclerView.getContext()) {
					@Override
					public PointF computeScrollVectorForPosition(int targetPosition) {
						return BrandGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
					}
	
				@Override
					protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
						// Milliseconds per pixel: at densityDpi 480 this is 10/480, about 0.021
						// ms, so a 1000-pixel run takes about 21 ms; denser screens get a smaller
						// time per pixel.
						return   10f / displayMetrics.densityDpi;
					}
				};

		smoothScroller.setTargetPosition(position);

		startSmoothScroll(smoothScroller);
	}

}
