package com.mm.main.app.blur2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.mm.main.app.blur.BitmapBlur;
import com.mm.main.app.storage.AppLogger;

/**
 * Blurs what an activity shows, so that the next screen (search) can lay it under itself as its
 * background: startBlur captures and blurs, applyBackground puts the result, tinted, behind the
 * new activity.
 */
public final class BackgroundBlurrer {

    private static final String TAG = "BackgroundBlurrer";
    private static final BackgroundBlurrer INSTANCE = new BackgroundBlurrer();

    private Bitmap blurred;
    private int alpha = 255;
    private int tint;

    private BackgroundBlurrer() {
    }

    public static BackgroundBlurrer getInstance() {
        return INSTANCE;
    }

    /** The opacity (0–255) of the tint laid over the blurred picture. */
    public BackgroundBlurrer setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The colour laid over the blurred picture. */
    public BackgroundBlurrer setTint(int tint) {
        this.tint = tint;
        return this;
    }

    /**
     * Captures and blurs the activity's window, then runs the callback. The callback runs even
     * when nothing could be captured; the next screen then has the plain tint as background.
     */
    public void startBlur(Activity activity, Runnable callback) {
        blurred = null;
        try {
            View root = activity.getWindow().getDecorView();
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(shot));
                blurred = BitmapBlur.blur(shot);
            }
        } catch (RuntimeException | LinkageError e) {
            AppLogger.error(TAG, "blur failed: " + e);
        }
        if (callback != null) {
            callback.run();
        }
    }

    /** Lays the last blurred picture, under the tint, as the activity's window background. */
    public void applyBackground(Activity activity) {
        ColorDrawable overlay = new ColorDrawable(tint);
        overlay.setAlpha(alpha);
        Drawable background = blurred == null || blurred.isRecycled() ? overlay
                : new LayerDrawable(new Drawable[]{new BitmapDrawable(activity.getResources(), blurred), overlay});
        activity.getWindow().setBackgroundDrawable(background);
    }
}
