/*
 * Draws an image view clipped to a rounded rectangle whose corner pattern is chosen by three
 * flags, checked in the order topLeft, isLeft, isNone, with a default pattern otherwise. Inside
 * the clip it first fills a background color, then draws the image, then paints a gradient strip
 * 25 dp tall along the bottom edge. The setters only store their flag and do not invalidate, so a
 * change shows on the next draw.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

/**
 * Custom ImageView
 */

public class CustomImage extends AppCompatImageView {

    private Path clipPath;
    private RectF clipRect;
    /**
     * A 10 dp radius converted to pixels once, when the class loads.
     */
    private static final float cornerRadius = DensityUtils.dipToPx(10);
    boolean isLeft;
    boolean topLeft;
    boolean isNone;
    /**
     * Each array holds x and y radius pairs for the corners in the order top-left, top-right,
     * bottom-right, bottom-left. A zero in a pair squares that corner, so radiiLeft squares the
     * top-left corner and radiiDefault squares the top-right one.
     */
    float[] radiiLeft = {0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
    float[] radiiDefault = {cornerRadius, cornerRadius, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
    /**
     * Rounds only the top-left corner, by 35 raw pixels that are not scaled by density.
     */
    float[] radiiTopLeft = {35, 35, 0, 0, 0, 0, 0, 0, 0};
    float[] radiiNone = {0, 0, 0, 0, 0, 0, 0, 0, 0};

    public CustomImage(Context context) {
        super(context);
        clipPath = new Path();
        clipRect = new RectF();
    }

    public CustomImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipPath = new Path();
        clipRect = new RectF();
    }

    public CustomImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipPath = new Path();
        clipRect = new RectF();
    }

    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
    }

    public void setTopLeft(boolean topLeft) {
        this.topLeft = topLeft;
    }

    public void setIsNone(boolean isNone) {
        this.isNone = isNone;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path object is reused on every draw, so it is reset first to stop shapes from piling
        // up.
        clipPath.reset();
        clipRect.set(0, 0, getWidth(), getHeight());
        if (topLeft) {
            clipPath.addRoundRect(clipRect, radiiTopLeft, Path.Direction.CW);
        } else if (isLeft) {
            clipPath.addRoundRect(clipRect, radiiLeft, Path.Direction.CW);
        } else if (isNone) {
            clipPath.addRoundRect(clipRect, radiiNone, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(clipRect, radiiDefault, Path.Direction.CW);
        }
        canvas.clipPath(clipPath);

        // The fill is limited by the clip, so it shows only inside the rounded shape and behind
        // any transparent parts of the image.
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.secondary1));

        super.onDraw(canvas);
        canvas.clipPath(clipPath);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.image_chat_gradient);
        // The gradient covers the bottom 25 dp of the view across its full width.
        int height = DensityUtils.dipToPx(25);
        drawable.setBounds(0, getHeight() - height, getWidth(), getHeight());
        drawable.draw(canvas);
    }

}
