/*
 * Keeps a crop frame in view coordinates over the picture and turns it back into picture pixels on
 * request. setImageDrawable, setAspectRatio and each layout pass all call resetFrame. resetFrame
 * maps the bitmap's bounds through the image matrix to get imageRect, then centres frameRect
 * inside it. Touch drags move frameRect but keep it within imageRect. onDraw darkens the part of
 * imageRect outside the frame. getCroppedBitmap scales frameRect back into bitmap pixels. Only a
 * BitmapDrawable yields a bitmap; with any other drawable no frame is set, and touches go to
 * ImageView.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted to the view under a crop frame of a fixed aspect ratio (1:1 unless set),
 * as large as the picture allows. The frame is moved by dragging; getCroppedBitmap cuts the part
 * of the picture inside it.
 */
public class CropImageView extends ImageView {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF imageRect = new RectF();
    private final RectF frameRect = new RectF();
    private final Path shadePath = new Path();
    private Bitmap bitmap;
    private int ratioWidth = 1;
    private int ratioHeight = 1;
    /**
     * The previous touch point, so that each move applies only the change since the last event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(Color.argb(128, 0, 0, 0));
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        resetFrame();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        resetFrame();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    /** The part of the picture inside the crop frame, at the picture's own resolution. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        // Picture pixels per view pixel. For example, a 2000 px wide bitmap shown 500 px wide
        // gives 4, so a frame 50 px right of the picture's edge starts at x 200.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((frameRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((frameRect.top - imageRect.top) * scale));
        // The min stops rounding from running past the bitmap's right edge; the same holds for the
        // bottom edge below.
        int width = Math.min(bitmap.getWidth() - left, Math.round(frameRect.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(frameRect.height() * scale));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass re-centres the frame once the view size and image matrix are known, so
        // a dragged position is not kept across layouts.
        resetFrame();
    }

    /** Puts the largest frame of the ratio that fits the shown picture in its middle. */
    private void resetFrame() {
        if (imageRect == null) {
            // Called by ImageView's constructor (android:src) before this class's fields are set.
            return;
        }
        imageRect.setEmpty();
        frameRect.setEmpty();
        if (bitmap != null && getWidth() > 0) {
            // The image matrix maps the bitmap into the content area; adding the padding gives
            // view coordinates, the same ones touch events use.
            Matrix matrix = new Matrix(getImageMatrix());
            matrix.postTranslate(getPaddingLeft(), getPaddingTop());
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(imageRect);
            float ratio = (float) ratioWidth / ratioHeight;
            // The frame is as wide as possible without being taller than the picture. For example,
            // a 400x300 picture at 1:1 gives min(400, 300) = 300, a 300x300 frame. At 3:4 it gives
            // min(400, 225) = 225, a 225x300 frame.
            float width = Math.min(imageRect.width(), imageRect.height() * ratio);
            float height = width / ratio;
            frameRect.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
                    imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frameRect.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                // Limits the move so the frame stays inside the picture; for example, if the frame
                // is 10 px from the right edge, a 30 px drag to the right moves it only 10 px.
                dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
                dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
                frameRect.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                // Other actions are also consumed, so the whole gesture stays with this view while
                // a frame exists.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameRect.isEmpty()) {
            return;
        }
        shadePath.reset();
        // With the even-odd rule, the area inside both rectangles is left unfilled, so only the
        // picture outside the frame is darkened.
        shadePath.setFillType(Path.FillType.EVEN_ODD);
        shadePath.addRect(imageRect, Path.Direction.CW);
        shadePath.addRect(frameRect, Path.Direction.CW);
        canvas.drawPath(shadePath, shadePaint);
        canvas.drawRect(frameRect, framePaint);
    }
}
