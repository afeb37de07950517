/*
 * Glide bitmap transformation that returns a copy of the image with rounded corners and a gray
 * border. The source is painted through a clamped BitmapShader into a rounded rectangle the size
 * of the source, and the same rectangle is then stroked on top with the border paint.
 */
package com.mm.main.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class RoundedBorderTransformation extends BitmapTransformation {

    private int radius;
    private int strokeWidth;
    private String cacheKey;

    public RoundedBorderTransformation(int radius, String cacheKey) {
        // A stroke width of 0 makes the border paint a hairline, so a one-pixel border is still
        // drawn.
        this(radius, 0, cacheKey);
    }

    public RoundedBorderTransformation(int radius, int strokeWidth, String cacheKey) {
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.cacheKey = cacheKey;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        final int width = toTransform.getWidth();
        final int height = toTransform.getHeight();


        // The output keeps the source's size rather than outWidth by outHeight, and it is a new
        // bitmap, not one taken from the pool.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);

        Canvas canvas = new Canvas(bitmap);

        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.strokeWidth);
        borderPaint.setColor(Color.parseColor("#d8d8d8"));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The stroke is centred on the rectangle's edge, so half its width falls outside the
        // bitmap and is clipped; a width of 4 shows 2 px of border.
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
