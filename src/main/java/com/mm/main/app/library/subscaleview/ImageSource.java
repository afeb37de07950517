/*
 * Wraps a bitmap for SubsamplingScaleImageView. The constructor is private and the factory rejects
 * null, so getBitmap never returns null for an instance.
 */
package com.mm.main.app.library.subscaleview;

import android.graphics.Bitmap;

/**
 * The picture a {@link SubsamplingScaleImageView} shows.
 */
public final class ImageSource {

    private final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        return new ImageSource(bitmap);
    }

    Bitmap getBitmap() {
        return bitmap;
    }
}
