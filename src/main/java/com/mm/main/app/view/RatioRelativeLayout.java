/*
 * A RelativeLayout that, when given a positive ratio, derives its height from the width it is
 * offered, so that width divided by height equals the ratio. With no ratio set it measures like a
 * plain RelativeLayout. The ratio comes from the float constructor or the setter, and only
 * onMeasure reads it.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RatioRelativeLayout extends RelativeLayout {

    /**
     * The negative default, like zero, leaves measuring unchanged, because only values above zero
     * take effect.
     */
    private float ratio = -1.0f;

    public RatioRelativeLayout(Context context){
        super(context);
    }

    public RatioRelativeLayout(Context context, float ratio) {
        super(context);
        this.ratio  = ratio;
    }

    public RatioRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RatioRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public float getmRatio() {
        return ratio;
    }

    /**
     * Takes effect on the next measure pass, because the setter does not request a layout itself.
     */
    public void setmRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows the measured width divided by the ratio
        if(ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width of 300 with ratio 1.5 gives a height of 200, and the cast drops any
            // fraction.
            int height = (int) ((float) width / ratio);

            // Both specs become EXACTLY, so the parent's original modes no longer reach
            // RelativeLayout's measuring.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
