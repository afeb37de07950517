/*
 * Draws one bitmap fitted and centred in the view, and lets the user zoom and pan it. Every touch
 * event goes to a ScaleGestureDetector, and to a GestureDetector only while no pinch is in
 * progress. Both detectors change the shared scale, translateX and translateY through zoomTo and
 * onScroll, which clamp the pan with fitTranslation and then invalidate. onDraw rebuilds one
 * Matrix from those fields on each frame. Single taps and long presses are passed to the optional
 * listener.
 */
package com.mm.main.app.library.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a picture fitted to the view, to be zoomed by pinching or a double tap and panned by
 * dragging. A single tap closes it, a long press asks to save it.
 */
public class SubsamplingScaleImageView extends View {

    public interface ScaleImageViewListener {
        void onClose();

        void onSaveClick(View v);
    }

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    private Bitmap bitmap;
    /**
     * Upper bound for scale; zoomTo clamps every zoom to the range 1 to maxScale.
     */
    private float maxScale = 2f;
    /**
     * With the default of 1, a double tap on the fitted picture leaves it fitted.
     */
    private float doubleTapZoomScale = 1f;
    /** Scale relative to the fitted picture, from 1 to maxScale. */
    private float scale = 1f;
    /**
     * Pan in pixels of the picture's centre from the view's centre; fitTranslation keeps it in
     * range.
     */
    private float translateX;
    private float translateY;
    private ScaleImageViewListener listener;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the GestureDetector go on tracking the gesture, so
                // taps, scrolls and long presses are reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onClose();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onSaveClick(SubsamplingScaleImageView.this);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom. If zoomed in, it goes back to the fitted size; otherwise it
                // zooms to the smaller of the two settings. With maxScale 2 and doubleTapZoomScale
                // 3 it zooms to 2.
                if (scale > 1f) {
                    zoomTo(1f, e.getX(), e.getY());
                } else {
                    zoomTo(Math.min(doubleTapZoomScale, maxScale), e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distance is the previous position minus the current one, so subtracting it moves
                // the picture along with the finger.
                translateX -= distanceX;
                translateY -= distanceY;
                fitTranslation();
                invalidate();
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous onScale call, so multiplying accumulates
                // it. Scale 1.5 times factor 1.2 gives 1.8, which zoomTo then clamps.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setImage(ImageSource source) {
        // source must not be null. A new picture always starts fitted and centred.
        bitmap = source.getBitmap();
        scale = 1f;
        translateX = 0;
        translateY = 0;
        invalidate();
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setDoubleTapZoomScale(float doubleTapZoomScale) {
        this.doubleTapZoomScale = doubleTapZoomScale;
    }

    public void setScalImageViewListener(ScaleImageViewListener listener) {
        this.listener = listener;
    }

    /** The scale at which the whole picture fits the view. */
    private float fitScale() {
        // Before layout or without a bitmap, 1 is returned so that callers still get a usable
        // factor.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        // The smaller ratio fits the whole picture. A 1080x1920 view and a 2160x1080 bitmap give
        // min(0.5, 1.78) = 0.5, so the width fills the view.
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    /** Zooms about the focus point, keeping the point under it still. */
    private void zoomTo(float newScale, float focusX, float focusY) {
        // The clamp comes first so the ratio below uses the scale that is actually applied.
        newScale = Math.max(1f, Math.min(maxScale, newScale));
        float ratio = newScale / scale;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The vector from the focus to the picture's centre grows by the ratio, so the point under
        // the focus stays put. For scale 1 to 2, pan 0, cx 540 and focusX 740:
        // (0+540-740)*2-540+740 = -200.
        translateX = (translateX + cx - focusX) * ratio - cx + focusX;
        translateY = (translateY + cy - focusY) * ratio - cy + focusY;
        scale = newScale;
        fitTranslation();
        invalidate();
    }

    /** Keeps the picture from being dragged off: it stays centred along a side it does not fill. */
    private void fitTranslation() {
        if (bitmap == null) {
            return;
        }
        float total = fitScale() * scale;
        // Half the amount by which the scaled picture overflows the view, or 0 when it does not
        // fill it, which forces the pan to 0 and keeps it centred. A 2160 px wide bitmap at total
        // scale 1 in a 1080 px view gives 540.
        float spareX = Math.max(0, (bitmap.getWidth() * total - getWidth()) / 2f);
        float spareY = Math.max(0, (bitmap.getHeight() * total - getHeight()) / 2f);
        translateX = Math.max(-spareX, Math.min(spareX, translateX));
        translateY = Math.max(-spareY, Math.min(spareY, translateY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event so it can track all pointers. Skipping the gesture
        // detector during a pinch stops a pinch from also panning or tapping.
        scaleGestureDetector.onTouchEvent(event);
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // While zoomed in, ancestors are asked not to take over the drag, so it pans the picture.
        if (scale > 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event is claimed so the whole gesture keeps coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float total = fitScale() * scale;
        matrix.reset();
        // The order matters: centre the bitmap on the origin, scale about that origin, then move
        // it to the view's centre plus the pan. Scaling after the last translation would scale the
        // pan too.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(total, total);
        matrix.postTranslate(getWidth() / 2f + translateX, getHeight() / 2f + translateY);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
    }
}
