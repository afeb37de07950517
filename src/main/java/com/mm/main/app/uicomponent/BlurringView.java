/*
 * Draws a blurred, downscaled copy of another view under a tinted overlay. Each onDraw renders the
 * target into a small bitmap through a canvas scaled by 1/downsampleFactor, then blurs it with
 * RenderScript into a second bitmap. It crops the part that should show and scales it back up at
 * the target's offset. Bitmaps, canvas and allocations are cached between frames and rebuilt by
 * prepareBuffers when the size or factor changes, and the RenderScript context is destroyed on
 * detach and recreated on attach.
 */
package com.mm.main.app.uicomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import com.mm.main.app.StyleAttrs;
import com.mm.storefront.app.R;

public class BlurringView extends View {

    private int overlayColor;
    private int blurRadius;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation outputAllocation;
    private Allocation inputAllocation;
    private Bitmap inputBitmap;
    private Bitmap outputBitmap;
    private Canvas bufferCanvas;
    private int downsampleFactor; // Downsample factor - must be > 0
    private boolean sizeChanged = false; // true if size changed since last frame (need to re-create buffers)

    private int lastWidth; // Used to determine view width changes since last frame
    private int lastHeight; // Used to determine view height changes since last frame
    private View blurredView;
    private int viewWidth;
    private int viewHeight;
    private int currentLeftPosition;
    /**
     * Set only through updateBlurredView. When it is non-null and has a positive width, it
     * replaces the default screen-edge crop in cropVisibleBitmap.
     */
    private Rect clipRect = null;
    private int screenWidth;
    private int screenHeight;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultOverlayColor = ContextCompat.getColor(context, R.color.transparent_grey);
        // This must run before the attribute setters, because setBlurRadius writes straight to
        // blurScript.
        initRenderScript(context);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.Styleable.PxBlurringView);

        // Attribute indices: 0 blur radius, 1 downsample factor, 2 overlay color
        setBlurRadius(a.getInt(0, 15));
        setDownsampleFactor(a.getInt(1, 6));
        setOverlayColor(a.getColor(2, defaultOverlayColor));

        a.recycle();

        // The context must be an Activity, since it is cast here to reach the display whose size
        // bounds the visible crop.
        Activity activity = ((Activity) context);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    public void updateBlurredView(View guideBanner, Rect clipRect) {
        this.clipRect = clipRect;
        this.blurredView = guideBanner;
        viewWidth = blurredView.getWidth();
        viewHeight = blurredView.getHeight();
    }

    /**
     * Set the radius of the blur: 0 < radius <= 25
     */
    public void setBlurRadius(int radius) {
        blurScript.setRadius(radius);
        blurRadius = radius;
    }

    /**
     * Set the scale by which the background is downsampled when performing the blur
     * Must be > 0
     */
    public void setDownsampleFactor(int factor) {
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            sizeChanged = true; // Force buffers to be re-created
        }
    }

    /**
     * Set an overlay color which will be drawn on top of the blurred view
     */
    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    private void initRenderScript(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null) {
            if (prepareBuffers()) {
                int backgroundColor;
                // Only a solid ColorDrawable background can be copied; any other background falls
                // back to transparent. Erasing also wipes the previous frame, because the input
                // bitmap is reused.
                if (blurredView.getBackground() != null && blurredView.getBackground() instanceof ColorDrawable) {
                    backgroundColor = ((ColorDrawable)blurredView.getBackground()).getColor();
                } else {
                    backgroundColor = 0;
                }

                inputBitmap.eraseColor(backgroundColor);
                blurredView.draw(bufferCanvas);
                // A failed blur is logged and drawing goes on, so the output bitmap keeps whatever
                // the last successful blur left in it.
                try {
                    blur();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap croppedBuffer = cropVisibleBitmap();
                // No visible width means there is nothing to draw, and this return also skips the
                // overlay below.
                if (croppedBuffer == null) {
                    return;
                }
                canvas.save();
                // Moves the origin to where the target sits relative to this view, then scales the
                // small bitmap back up. For example, a 180-pixel-wide buffer at factor 6 covers
                // 1080 pixels.
                canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
                canvas.scale(downsampleFactor, downsampleFactor);
                canvas.drawBitmap(croppedBuffer, 0, 0, null);
                canvas.restore();
            }

            // Draw overlay
            canvas.drawColor(overlayColor);
        }
    }

    protected boolean prepareBuffers() {
        // Initialize buffers
        int currentWidth = blurredView.getWidth();
        int currentHeight = blurredView.getHeight();

        // Rebuilds on the first frame, after a factor change or a reattach (sizeChanged), or when
        // the target's size differs from the last frame.
        if (bufferCanvas == null || sizeChanged || lastWidth != currentWidth || lastHeight != currentHeight) {
            sizeChanged = false;

            lastWidth = currentWidth;
            lastHeight = currentHeight;

            // Create buffer bitmap/canvas for drawing the subject to blur, scaled down by downsampleFactor
            int bufferWidth = lastWidth / downsampleFactor;
            int bufferHeight = lastHeight / downsampleFactor;
            if (bufferWidth <= 0 || bufferHeight <= 0) {
                bufferCanvas = null;
                return false;
            }

            // Ensure buffers are the correct size
            if (outputBitmap == null || outputBitmap.getWidth() != bufferWidth || outputBitmap.getHeight() != bufferHeight) {
                inputBitmap = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888);
                if (inputBitmap == null) {
                    return false;
                }

                outputBitmap = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888);
                if (outputBitmap == null) {
                    return false;
                }
            }

            bufferCanvas = new Canvas(inputBitmap);
            // Lets the target draw in its own full-size coordinates while the pixels land in the
            // small bitmap.
            bufferCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);

            // Create RenderScript inputs/outputs
            inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        }

        return true;
    }

    private void blur() {
        // The input is copied again every frame because the target was just redrawn into the
        // bitmap. The output must be copied back before the cropped bitmap is read.
        inputAllocation.copyFrom(inputBitmap);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(outputBitmap);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (renderScript == null) {
            initRenderScript(getContext());
            // The new script starts with its own default radius, so the stored radius is applied
            // again.
            blurScript.setRadius(blurRadius);
            sizeChanged = true; // Allocations belonged to the previous context
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderScript != null) {
            try {
                renderScript.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            renderScript = null;
        }
    }

    public void setmCurrentLeftPosition(int mCurrentLeftPosition) {
        this.currentLeftPosition = mCurrentLeftPosition;
    }

    private Bitmap cropVisibleBitmap() {
        // Keeps the buffer columns from the current left position to the screen's right edge. For
        // example, a 1080 screen, position 360, factor 6 and buffer width 180 give left 120 and
        // offset 60, so columns 60 to 179 are kept.
        int left = Math.min((screenWidth - currentLeftPosition) / downsampleFactor, outputBitmap.getWidth());
        int offset = outputBitmap.getWidth() - left;
        if (left > 0) {
            if (clipRect != null && clipRect.width() > 0 && downsampleFactor > 0) {
                int width = (clipRect.width() / downsampleFactor);
                int leftPadding = (clipRect.left / downsampleFactor);
                // The clip crop takes the bottom strip of the buffer from clipRect.top down. For
                // example, viewHeight 600, top 240 and factor 6 give a height of 60, starting at
                // row bufferHeight minus 60.
                int height = ((viewHeight - clipRect.top) / downsampleFactor);
                int topPadding = outputBitmap.getHeight() - height;
                return Bitmap.createBitmap(outputBitmap, leftPadding, topPadding, width, height);
            } else {
                return Bitmap.createBitmap(outputBitmap, offset, 0, left, outputBitmap.getHeight());
            }
        }
        return null;
    }
}
