/*
 * Zoomable image view that reports gestures to the PhotoFrameView it sits in. A confirmed single
 * tap asks to add a photo, a long press removes it, and a drag that leaves the view's bounds
 * reports a change instead of panning. Each report passes parentPhotoFrame and is skipped while no
 * listener is set. When the shape is CIRCLE, drawing is clipped to an ellipse inscribed in the
 * view.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class MMImageViewTouch extends ImageViewTouch {
    private Shape shape = Shape.RECTANGLE;
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();

    PhotoFrameView.PhotoFrameListener photoFrameListener;
    PhotoFrameView parentPhotoFrame;

    public MMImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhotoFrameListener(PhotoFrameView.PhotoFrameListener listener) {
        photoFrameListener = listener;
    }

    @Override
    protected void init(final Context context, final AttributeSet attrs, final int defStyle) {
        super.init(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(getContext(), mGestureListener, null, true);
    }

    public void setParentPhotoFrame(PhotoFrameView photoFrame) {
        this.parentPhotoFrame = photoFrame;
    }

    @Override
    protected GestureDetector.OnGestureListener getGestureListener() {
        // Each callback notifies the frame listener first and then keeps the base zoom view's own
        // handling.
        return new GestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoFrameListener != null)
                    photoFrameListener.onAddPhotoClick(parentPhotoFrame);
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (photoFrameListener != null)
                    photoFrameListener.onPhotoRemoved(parentPhotoFrame);
                super.onLongPress(e);
            }
        };
    }

    public void setShape(Shape shape) {
        this.shape = shape;
        this.invalidate();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        // e2 is in view coordinates, so it is checked against the view's own 0,0 to width,height
        // box. Outside it the event is consumed without panning, and onPhotoChanged fires again
        // for each further scroll event there.
        if (rect.contains((int) e2.getX(), (int) e2.getY())) {
            return super.onScroll(e1,e2,distanceX, distanceY);
        } else {
            if (photoFrameListener != null)
                photoFrameListener.onPhotoChanged(parentPhotoFrame);
        }
        return true;
    }

        @Override
        protected void onDraw (Canvas canvas){
            if (shape == Shape.CIRCLE) {
                // The path and rect are reused across frames; reset is needed because addRoundRect
                // appends to the path.
                clipPath.reset();
                clipRect.set(0, 0, getWidth(), getHeight());
                // Corner radii of half the width and half the height make an ellipse, which is a
                // circle when the view is square.
                clipPath.addRoundRect(clipRect, getWidth() / 2, getHeight() / 2, Path.Direction.CW);
                canvas.clipPath(clipPath);
            }

            super.onDraw(canvas);
        }


        public enum Shape {
            RECTANGLE, CIRCLE
        }
}
