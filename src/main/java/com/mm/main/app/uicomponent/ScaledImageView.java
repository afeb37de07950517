/*
 * ImageView that sizes itself to its drawable's aspect ratio. An exact height spec fixes the
 * height and derives the width; any other mode keeps the width spec's size and derives the height.
 * With no drawable the standard ImageView measurement applies.
 */
package com.mm.main.app.uicomponent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaledImageView extends ImageView {

    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable image = getDrawable();
        if(image != null) {
            int originalWidth = 0, originalHeight = 0;
            // Example: an exact height of 200 with a 400x100 drawable gives width
            // ceil(200*400/100)=800, while a width spec of 300 gives height ceil(300*100/400)=75.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                originalHeight = MeasureSpec.getSize(heightMeasureSpec);
                originalWidth = (int) Math.ceil((float) originalHeight * (float) image.getIntrinsicWidth() / (float) image.getIntrinsicHeight());
            } else {
                originalWidth = MeasureSpec.getSize(widthMeasureSpec);
                originalHeight = (int) Math.ceil((float) originalWidth * (float) image.getIntrinsicHeight() / (float) image.getIntrinsicWidth());
            }
            setMeasuredDimension(originalWidth, originalHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
