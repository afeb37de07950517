package com.mm.main.app.view.galleryview;

import android.content.Context;
import android.view.View;

/**
 * A {@link ViewPagerLayoutManager} whose centred page is at full size and whose neighbours shrink
 * toward minScale as they move one page away.
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private float minScale = 0.8f;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, itemSpace);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        requestLayout();
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        float fraction = Math.min(1f, Math.abs(targetOffset) / getInterval());
        float scale = 1f - (1f - minScale) * fraction;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
