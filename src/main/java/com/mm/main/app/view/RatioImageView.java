/*
 * An ImageView whose height follows its measured width divided by ratio. A ratio of zero or below,
 * including the default -1, keeps the normal measurement.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {

    private float ratio = -1;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, float ratio) {
        super(context);
        this.ratio = ratio;
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public float getmRatio() {
        return ratio;
    }

    public void setmRatio(float ratio) {
        // A new ratio takes effect at the next measure pass, since this setter does not request a
        // layout.
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int measuredWidth = getMeasuredWidth();
            // The width from normal measuring is kept and the height derived from it: a width of
            // 1080 with a ratio of 1.5 gives 720.
            setMeasuredDimension(measuredWidth, (int) (measuredWidth / ratio));
        }
    }
}
