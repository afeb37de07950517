/*
 * Implements the over-scroll listener by enlarging one view and growing another view's height as
 * progress rises. Both starting heights are captured in onOverScrollStart, which must come before
 * any progress call.
 */
package com.mm.main.app.behavior;

import android.view.View;
import android.view.ViewGroup;

public class OverScrollViewAdapter implements OverScrollBehavior.OverScrollListener {

    private View scaledView;
    private View resizedView;

    private int scaledViewHeight;
    private int targetHeight;

    public OverScrollViewAdapter(View scaledView, View resizedView) {
        this.scaledView = scaledView;
        this.resizedView = resizedView;
    }

    @Override
    public void onOverScrollStart() {
        scaledViewHeight = scaledView.getHeight();
        targetHeight = resizedView.getHeight();
    }

    @Override
    public void onOverScrollProgress(float progress) {
        // Progress 0..1 gives a scale of 1..2.
        float scale = progress + 1;
        scaledView.setScaleX(scale);
        scaledView.setScaleY(scale);

        // Example: scaledViewHeight 400 at progress 0.5 gives 100, half of the 200px growth when
        // scaling about the default center pivot.
        int offset = (int) (scaledViewHeight * progress / 2);

        ViewGroup.LayoutParams params = resizedView.getLayoutParams();
        params.height = targetHeight + offset;
        resizedView.setLayoutParams(params);
    }
}
