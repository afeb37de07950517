/*
 * Glide bitmap transformation that copies the source into a new ARGB_8888 bitmap of the same size
 * with chosen corners rounded. It first draws the whole image as a rounded rectangle, then paints
 * radius-by-radius squares of the image back over each corner whose bit is clear, undoing the
 * rounding there.
 */
package com.mm.main.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class RoundedCornersTransformation extends BitmapTransformation {
    private final String TAG = RoundedCornersTransformation.class.getSimpleName();

    protected int radius;
    /**
     * Bit mask of corners to round: 1 top-left, 2 top-right, 4 bottom-left, 8 bottom-right. Bits
     * above these four are never tested.
     */
    protected int corners;

    public RoundedCornersTransformation(int radius, int corners) {
        super();
        this.radius = radius;
        this.corners = corners;
    }

    /**
     * The output keeps the source's width and height; outWidth and outHeight play no part.
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // The shader paints the source pixels themselves, so the corner squares show the image
        // rather than a solid color.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        RectF srcRect = new RectF(0, 0, width, height);
        RectF dstRect = new RectF(0, 0, width, height);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);

        // round every corner
        canvas.drawRoundRect(srcRect, radius, radius, paint);

        // negate to get square corners
        int notCorners = corners ^ 0xf;

        // top left
        if ((notCorners & 1) != 0) {
            // Example: corners 3 (the top two) gives notCorners 3 ^ 15 = 12, so only the
            // bottom-left and bottom-right squares are drawn and those corners stay square.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        // top right
        if ((notCorners & 2) != 0) {
            canvas.drawRect(dstRect.right - radius, 0, dstRect.right, radius, paint);
        }
        // bottom left
        if ((notCorners & 4) != 0) {
            canvas.drawRect(0, dstRect.bottom - radius, radius, dstRect.bottom, paint);
        }
        // bottom right
        if ((notCorners & 8) != 0) {
            canvas.drawRect(dstRect.right - radius, dstRect.bottom - radius, dstRect.right, dstRect.bottom, paint);
        }

        return b;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest _messageDigest) {
        // Nothing to do
    }
}
